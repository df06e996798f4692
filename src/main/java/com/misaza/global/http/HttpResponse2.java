/*
 * Read-only result of a request: status code, body bytes and response headers, created by
 * HttpConnection.execute through ResponseBuilder.
 */
package com.misaza.global.http;

import android.util.Log;
import java.net.HttpURLConnection;

public class HttpResponse2 {
    private int statusCode;
    private byte[] body;
    private Headers headers;

    HttpResponse2(ResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.headers = builder.headers;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success, so 201 or 204 take the failure path in HttpTask.
        return this.statusCode == HttpURLConnection.HTTP_OK;
    }

    public Headers getHeaders() {
        return this.headers;
    }

    /**
     * Decodes the body as UTF-8 line by line, so every line ends with "\n" and "\r\n" becomes
     * "\n". A null body makes ByteArrayInputStream throw, which is caught here and yields "".
     */
    public String getBodyAsString() {
        String out = "";

        try {
            // The body is decoded twice: once for this debug log line and once for the return
            // value.
            Log.d("http", "HttpResponse:" + StreamUtils.bytesToString(this.body));
            out = StreamUtils.bytesToString(this.body);
        } catch (Exception e) {
            out = "";
        }

        return out;
    }

    public static class ResponseBuilder {
        /**
         * -1 marks a status that was never set.
         */
        int statusCode = -1;
        byte[] body;
        Headers headers;

        public ResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public ResponseBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public ResponseBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpResponse2 build() {
            return new HttpResponse2(this);
        }

        public ResponseBuilder() {
        }
    }
}
