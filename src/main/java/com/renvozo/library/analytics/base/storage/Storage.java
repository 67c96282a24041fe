package com.renvozo.library.analytics.base.storage;

/**
 * A key-value store of the SDK. Writes return the store so they chain.
 */
public interface Storage {

    void startInitialization();

    boolean isInitialized();

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    Storage put(String key, String value);

    Storage put(String key, int value);

    Storage put(String key, long value);

    Storage put(String key, boolean value);
}
