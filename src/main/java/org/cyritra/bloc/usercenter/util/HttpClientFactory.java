/*
 * Builds a new Apache HTTP client on every call, with both timeouts set in its parameters.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The Apache client ApiClient sends its form posts with (10 s timeouts). */
public class HttpClientFactory {

    public static HttpClient getHttpClient(Context context) {
        HttpParams params = new BasicHttpParams();
        // The wait to open a connection is capped at 10 000 ms.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        // The wait for data on an open socket is also capped at 10 000 ms.
        HttpConnectionParams.setSoTimeout(params, 10000);
        return new DefaultHttpClient(params);
    }
}
