/*
 * Describes one request for HttpClient2 to run: URL, method, parameters and headers. The builder
 * starts with GET and an empty Headers object, and build() rejects a missing URL. After building,
 * the URL and headers can still be replaced. HttpClient2 does this on a redirect, and HttpManager
 * and HttpTask do it to attach shared headers.
 */
package com.misaza.global.http;

public class HttpRequest {
    private String url;
    private String method;
    private RequestParams params;
    private Headers headers;

    HttpRequest(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHeaders(Headers headers)
    {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return this.method;
    }

    public RequestParams getParams() {
        return this.params;
    }

    public Headers getHeaders() {
        return this.headers;
    }

    public static class RequestBuilder {
        String url;
        String method = "GET";
        RequestParams params;
        Headers headers;

        public RequestBuilder() {
            // With an empty Headers in place, HttpConnection finds a non-null map even when no
            // headers are set later.
            this.headers = new Headers.HeadersBuilder().build();
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder usePost() {
            this.method = "POST";
            return this;
        }

        public RequestBuilder useGet() {
            this.method = "GET";
            return this;
        }

        public RequestBuilder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public HttpRequest build() {
            // Only null is rejected here. An empty or malformed URL passes and is caught later by
            // HttpConnection.ConnectionBuilder.build.
            if(this.url == null) {
                throw new IllegalStateException("url == null");
            } else {
                return new HttpRequest(this);
            }
        }
    }
}
