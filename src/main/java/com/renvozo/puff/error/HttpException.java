package com.renvozo.puff.error;

/**
 * A token request that the server answered with an error (or that failed with code -1).
 */
public class HttpException extends Exception {
    private final String url;
    private final int responseCode;
    private final String responseMessage;

    public HttpException(String url, int responseCode, String responseMessage) {
        super("http " + responseCode + " from " + url + ": " + responseMessage);
        this.url = url;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
