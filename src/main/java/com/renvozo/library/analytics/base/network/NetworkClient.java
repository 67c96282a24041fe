package com.renvozo.library.analytics.base.network;

import okhttp3.MediaType;

/**
 * The SDK's HTTP client contract; OkHttpNetworkClient is the one NetworkFactory hands out.
 */
public abstract class NetworkClient {

    public abstract HttpResponse get(String url);

    public abstract HttpResponse head(String url);

    public abstract HttpResponse post(String url, byte[] body);

    public abstract HttpResponse put(String url, byte[] body);

    public abstract HttpResponse delete(String url, byte[] body);

    public abstract HttpResponse patch(String url, byte[] body);

    public abstract HttpResponse post(String url, byte[] body, MediaType type, int offset, int len);

    public abstract HttpResponse put(String url, byte[] body, MediaType type, int offset, int len);

    public abstract HttpResponse delete(String url, byte[] body, MediaType type, int offset, int len);

    public abstract HttpResponse patch(String url, byte[] body, MediaType type, int offset, int len);

    /**
     * One request's outcome. resultCode: 0 success (2xx), 1 other HTTP status, 2 I/O error,
     * 3 connection failed, 4 timeout, 5 SSL handshake failed, 6 unknown host, 10 other.
     */
    public static class HttpResponse {

        public int httpCode;

        public boolean connected;

        public int resultCode;

        public byte[] body;

        public String errorMessage;

        public int getErrorCode() {
            return resultCode;
        }

        public String getErrorMsg() {
            return errorMessage;
        }

        @Override
        public String toString() {
            return "HttpResponse{httpCode=" + httpCode + ", resultCode=" + resultCode
                    + ", body=" + (body == null ? 0 : body.length) + " bytes, error=" + errorMessage + '}';
        }
    }
}
