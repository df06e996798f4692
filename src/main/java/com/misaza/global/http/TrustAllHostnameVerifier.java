/*
 * Checks a hostname by asking the default HttpsURLConnection hostname verifier in force when
 * verify is called, and returns its answer unchanged. The constructor only stores an
 * HttpConnection reference.
 */
package com.misaza.global.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final HttpConnection connection;

    TrustAllHostnameVerifier(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
