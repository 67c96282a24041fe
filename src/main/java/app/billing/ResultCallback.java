package app.billing;

public interface ResultCallback {
    void onFailed(String message);

    void onComplete(String message);
}
