package com.renvozo.library.analytics.gid.core;

/**
 * The state of the running gid request: attempts made, the request types tried (one decimal
 * digit each, in order), and the retry policy (shorter waits in the test environment).
 */
public final class GidManager {

    private static final int MAX_RETRY = 3;

    private static final GidManager INSTANCE = new GidManager();

    private int currentNum = 0;

    private int requestTypes = 0;

    private boolean updating = false;

    private boolean initialized = false;

    private boolean testEnvironment = false;

    private GidManager() {
    }

    public static GidManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * A new request begins: the attempt count and the tried types start over.
     */
    public synchronized void startUpdate() {
        updating = true;
        currentNum = 0;
        requestTypes = 0;
    }

    public synchronized void finishRequest() {
        updating = false;
    }

    public synchronized boolean isUpdating() {
        return updating;
    }

    public synchronized int getCurrentNum() {
        return currentNum;
    }

    public synchronized void increaseCurrentNum() {
        currentNum++;
    }

    /**
     * The number of attempts of the request so far; the failure reports carry it.
     */
    public synchronized int getErrorCode() {
        return currentNum;
    }

    public synchronized boolean canRetry() {
        return currentNum <= MAX_RETRY;
    }

    /**
     * The wait before the next attempt, doubling per attempt.
     */
    public synchronized long getRetryDelay() {
        long base = testEnvironment ? 1000L : 5000L;
        return base << Math.max(0, Math.min(currentNum - 1, 4));
    }

    /**
     * After the first failed attempt the request type is switched (once).
     */
    public synchronized boolean shouldChangeRequestType() {
        return currentNum == 1 && requestTypes == 0;
    }

    public synchronized void addRequestType(int type) {
        requestTypes = requestTypes * 10 + type;
    }

    public synchronized int getRequestTypes() {
        return requestTypes;
    }
}
