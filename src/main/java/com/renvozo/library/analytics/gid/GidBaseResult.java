package com.renvozo.library.analytics.gid;

/**
 * The outcome of a gid request: the HTTP code and the server's state (1 is success). An empty
 * result (no request made) has code 0 and state 0.
 */
public class GidBaseResult {

    private int httpCode;

    private int state;

    private String errorMsg;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return httpCode == 200 && state == 1;
    }

    @Override
    public String toString() {
        return "GidBaseResult{httpCode=" + httpCode + ", state=" + state + ", errorMsg=" + errorMsg + '}';
    }
}
