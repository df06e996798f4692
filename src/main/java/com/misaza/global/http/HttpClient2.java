/*
 * Runs one HttpRequest through HttpConnection and follows at most one 301 or 302 redirect. Callers
 * store the request with setRequest and then call execute. Each execute copies the request's
 * method, URL, params and headers into a fresh ConnectionBuilder. The client itself only carries
 * the connect and read timeouts.
 */
package com.misaza.global.http;

import java.net.HttpURLConnection;

/**
 * 功能: 执行请求，处理一次 301/302 跳转
 */
public class HttpClient2 {
    private HttpRequest request;
    private int connectTimeout;
    private int readTimeout;

    public HttpClient2() {
        // Timeouts stay 0 here; HttpConnection.ConnectionBuilder.build turns any value of 0 or
        // less into 10000 ms.
        this(new ClientBuilder());
    }

    HttpClient2(ClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public HttpClient2 setRequest(HttpRequest request) {
        this.request = request;
        return this;
    }

    public HttpResponse2 execute() throws Exception {
        HttpResponse2 response = (new HttpConnection.ConnectionBuilder()).setConnectTimeout(this.connectTimeout).setReadTimeout(this.readTimeout).setMethod(this.request.getMethod()).setUrl(this.request.getUrl()).setParams(this.request.getParams()).setHeaders(this.request.getHeaders()).build().execute();
        if(response.getStatusCode() == HttpURLConnection.HTTP_MOVED_PERM || response.getStatusCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            // getValue returns "" when there is no Location header, and an empty URL makes
            // ConnectionBuilder.build throw IllegalArgumentException.
            String location = response.getHeaders().getValue("Location");
            // The stored request keeps the new URL after execute returns.
            this.request.setUrl(location);
            response = (new HttpConnection.ConnectionBuilder()).setConnectTimeout(this.connectTimeout).setReadTimeout(this.readTimeout).setMethod(this.request.getMethod()).setUrl(location).setParams(this.request.getParams()).setHeaders(this.request.getHeaders()).build().execute();
        }

        // Only one hop is taken, so a second 301 or 302 response is returned to the caller as it
        // is.
        return response;
    }

    public static class ClientBuilder {
        int connectTimeout;
        int readTimeout;

        public ClientBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ClientBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpClient2 build() {
            return new HttpClient2(this);
        }

        public ClientBuilder() {
            this.connectTimeout = 0;
            this.readTimeout = 0;
        }
    }
}
