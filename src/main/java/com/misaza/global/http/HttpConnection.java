/*
 * Performs a single HTTP or HTTPS request with HttpURLConnection and packs the status code, the
 * fully read body and the response headers into an HttpResponse2. ConnectionBuilder checks the
 * URL, picks the scheme, appends form parameters to the URL for GET and fills in default timeouts.
 * execute then calls executeHttp or executeHttps according to that scheme flag. Both paths write
 * their results into this instance's response fields, which execute reads afterwards. POST
 * parameters go out as a form-encoded UTF-8 body.
 */
package com.misaza.global.http;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 功能: 执行单次 http/https 请求
 */
public class HttpConnection {
    private String url;
    private String method;
    private RequestParams params;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Set only by ConnectionBuilder.detectScheme; true sends the request through executeHttps.
     */
    private boolean https;
    private Headers headers;
    /**
     * Kept as a field so the finally block can close it, including after it has been wrapped in a
     * GZIPInputStream.
     */
    private InputStream responseStream;
    private byte[] responseBody;
    private int responseCode;
    private Headers responseHeaders;

    HttpConnection(ConnectionBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.https = builder.https;
        this.headers = builder.headers;
    }

    /**
     * Opens the connection, applies headers and method, sends any POST body, and then reads the
     * status, headers and body into this instance's fields. Exceptions from opening, writing or
     * reading reach execute after the finally block has released the connection and streams.
     */
    private void executeHttp() throws Exception {
        HttpURLConnection urlConn = null;
        OutputStream os = null;

        try {
            URL requestUrl = new URL(this.url);
            urlConn = (HttpURLConnection)requestUrl.openConnection();
            urlConn.setConnectTimeout(this.connectTimeout);
            urlConn.setReadTimeout(this.readTimeout);
            // Each header name is sent once, with all its values joined by ";" through
            // Headers.getValue. Headers must be set before getOutputStream or getResponseCode
            // connects, because HttpURLConnection rejects request properties once connected.
            if(this.headers != null && this.headers.getValues() != null) {
                Iterator<String> keys = this.headers.getValues().keySet().iterator();

                while(keys.hasNext()) {
                    String key = keys.next();
                    urlConn.setRequestProperty(key, this.headers.getValue(key));
                }
            }

            if(this.method.equalsIgnoreCase("POST")) {
                urlConn.setRequestMethod("POST");
                // This Content-Type replaces any Content-Type taken from the request headers,
                // because it is set after them.
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                if(this.params != null && this.params.getValues() != null && this.params.getValues().size() > 0) {
                    // toString form-encodes the pairs and Content-Length is the UTF-8 byte count.
                    // For example, {"name":"é"} gives "name=%C3%A9" and a length of 11.
                    byte[] bytes = this.params.toString().getBytes("UTF-8");
                    urlConn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    os = urlConn.getOutputStream();
                    os.write(bytes);
                    os.flush();
                }
            } else if(this.method.equalsIgnoreCase("GET")) {
                urlConn.setRequestMethod("GET");
            } else {
                // Any method other than GET or POST, in any letter case, fails here before
                // anything is sent.
                throw new IllegalArgumentException("unsupported http method:" + this.method);
            }

            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status line.
            this.responseCode = urlConn.getResponseCode();
            // For status codes of 400 and above, HttpURLConnection.getInputStream throws an
            // IOException. Such responses therefore come out of execute as an exception, not as an
            // HttpResponse2.
            this.responseStream = urlConn.getInputStream();
            this.responseHeaders = (new Headers.HeadersBuilder()).addAll(urlConn.getHeaderFields()).build();
            // The comparison is exact and case-sensitive, so only a Content-Encoding of exactly
            // "gzip" is unzipped here.
            if(this.responseStream != null && "gzip".equals(urlConn.getContentEncoding())) {
                this.responseStream = new GZIPInputStream(this.responseStream);
            }

            // Reads to the end of the stream, so the whole body is held in memory.
            this.responseBody = StreamUtils.readBytes(this.responseStream);
        } finally {
            // Each release step has its own try, so a failure in one still lets the others run. No
            // cleanup error replaces an exception thrown from the try block.
            if(urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                    ;
                }
            }

            if(os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    ;
                }
            }

            if(this.responseStream != null) {
                try {
                    this.responseStream.close();
                } catch (Exception e) {
                    ;
                }
            }

        }

    }

    /**
     * Follows the same sequence as executeHttp on an HttpsURLConnection, with hostname checking
     * set on the connection first.
     */
    private void executeHttps() throws Exception {
        HttpsURLConnection conn = null;
        OutputStream os = null;

        try {
            URL requestUrl = new URL(this.url);
            conn = (HttpsURLConnection)requestUrl.openConnection();
            // Applies the strict hostname verifier from the Apache HTTP classes to this connection
            // only; the process-wide default verifier stays as it is.
            conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            if(this.headers != null && this.headers.getValues() != null) {
                Iterator<String> keys = this.headers.getValues().keySet().iterator();

                while(keys.hasNext()) {
                    String key = keys.next();
                    conn.setRequestProperty(key, this.headers.getValue(key));
                }
            }

            if(this.method.equalsIgnoreCase("POST")) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // As on the HTTP path, an empty or missing parameter set sends no body at all.
                if(this.params != null && this.params.getValues() != null && this.params.getValues().size() > 0) {
                    byte[] bytes = this.params.toString().getBytes("UTF-8");
                    conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    os = conn.getOutputStream();
                    os.write(bytes);
                    os.flush();
                }
            } else if(this.method.equalsIgnoreCase("GET")) {
                conn.setRequestMethod("GET");
            } else {
                throw new IllegalArgumentException("unsupported http method:" + this.method);
            }

            this.responseCode = conn.getResponseCode();
            this.responseStream = conn.getInputStream();
            this.responseHeaders = (new Headers.HeadersBuilder()).addAll(conn.getHeaderFields()).build();
            if(this.responseStream != null && "gzip".equals(conn.getContentEncoding())) {
                this.responseStream = new GZIPInputStream(this.responseStream);
            }

            this.responseBody = StreamUtils.readBytes(this.responseStream);
        } finally {
            if(conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    ;
                }
            }

            if(os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    ;
                }
            }

            if(this.responseStream != null) {
                try {
                    this.responseStream.close();
                } catch (Exception e) {
                    ;
                }
            }

        }

    }

    public HttpResponse2 execute() throws Exception {
        // The https flag was fixed by detectScheme when the builder ran, so a URL with another
        // scheme needs a new builder, as HttpClient2 creates for a redirect.
        if(this.https) {
            this.executeHttps();
        } else {
            this.executeHttp();
        }

        // Reached only when the request finished without an exception, so the status code, body
        // and headers have all been set.
        return (new HttpResponse2.ResponseBuilder()).setStatusCode(this.responseCode).setBody(this.responseBody).setHeaders(this.responseHeaders).build();
    }

    public static class ConnectionBuilder {
        String url;
        String method;
        RequestParams params;
        int connectTimeout;
        int readTimeout;
        boolean https;
        Headers headers;

        public ConnectionBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ConnectionBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public ConnectionBuilder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public ConnectionBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public ConnectionBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ConnectionBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        private boolean detectScheme() {
            if(this.url.regionMatches(true, 0, "http:", 0, 5)) {
                this.https = false;
                return true;
            } else if(this.url.regionMatches(true, 0, "https:", 0, 6)) {
                this.https = true;
                return true;
            } else {
                return false;
            }
        }

        private void appendParams() {
            if(this.params != null && this.params.getValues().size() > 0) {
                if(this.url.contains("=")) {
                    this.url = this.url + "&";
                } else {
                    this.url = this.url + "?";
                }

                this.url = this.url + this.params.toString();
            }

        }

        /**
         * The scheme must be known before the connection is created. Parameters go into the URL
         * only for GET, so a POST keeps them for its body.
         */
        public HttpConnection build() {
            if(TextUtils.isEmpty(this.url)) {
                throw new IllegalArgumentException("url不能为空");
            } else if(!this.detectScheme()) {
                throw new IllegalArgumentException("url不合法:" + this.url);
            } else {
                // The method must be set before build; it is compared ignoring case.
                if(this.method.equalsIgnoreCase("GET")) {
                    this.appendParams();
                }

                // Any timeout of 0 or below, including the unset default of 0, becomes 10000 ms.
                if(this.connectTimeout <= 0) {
                    this.connectTimeout = 10000;
                }

                if(this.readTimeout <= 0) {
                    this.readTimeout = 10000;
                }

                return new HttpConnection(this);
            }
        }
    }
}
