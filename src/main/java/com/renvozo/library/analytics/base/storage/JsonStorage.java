package com.renvozo.library.analytics.base.storage;

import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.utils.IoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import logfile.WatchedFile;

/**
 * A store kept as one JSON object in a file. It is read on startInitialization (and on reload) and
 * written back after every change. Every change raises the version.
 */
public class JsonStorage implements Storage {

    private static final String TAG = "JsonStorage";

    protected final WatchedFile watchedFile;

    protected JSONObject data = new JSONObject();

    private volatile boolean initialized = false;

    private int version = 0;

    public JsonStorage(WatchedFile watchedFile) {
        this.watchedFile = watchedFile;
    }

    @Override
    public void startInitialization() {
        reload();
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public synchronized int getVersion() {
        return version;
    }

    /**
     * Reads the file again; a missing or unreadable file leaves an empty store.
     */
    public synchronized void reload() {
        data = read(watchedFile);
    }

    static JSONObject read(WatchedFile watched) {
        if (watched == null) {
            return new JSONObject();
        }
        File file = watched.file;
        if (!file.exists()) {
            return new JSONObject();
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) > 0) {
                text.append(buffer, 0, count);
            }
            return text.length() == 0 ? new JSONObject() : new JSONObject(text.toString());
        } catch (Exception e) {
            BaseLog.w(TAG, "read " + file + " failed: " + e);
            return new JSONObject();
        } finally {
            IoUtil.close(reader);
        }
    }

    static void write(WatchedFile watched, JSONObject json) {
        if (watched == null) {
            return;
        }
        File file = watched.file;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            BaseLog.w(TAG, "mkdirs failed: " + parent);
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(json.toString());
            writer.flush();
        } catch (Exception e) {
            BaseLog.w(TAG, "write " + file + " failed: " + e);
        } finally {
            IoUtil.close(writer);
        }
    }

    /**
     * Called after a change has been made to data; writes it to the file.
     */
    protected void onChanged() {
        write(watchedFile, data);
    }

    private synchronized Storage putValue(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            BaseLog.w(TAG, "put " + key + " failed: " + e);
            return this;
        }
        version++;
        onChanged();
        return this;
    }

    /**
     * Copies the keys of source into this store: all of them when overwrite is set, otherwise only
     * those this store lacks. save writes the result to the file.
     */
    public synchronized void overlay(JsonStorage source, boolean overwrite, boolean save) {
        JSONObject other;
        synchronized (source) {
            other = source.data;
        }
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !data.has(key)) {
                try {
                    data.put(key, other.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        version++;
        if (save) {
            onChanged();
        }
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        return data.has(key) ? data.optString(key, defaultValue) : defaultValue;
    }

    @Override
    public synchronized int getInt(String key, int defaultValue) {
        return data.optInt(key, defaultValue);
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        return data.optLong(key, defaultValue);
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return data.optBoolean(key, defaultValue);
    }

    @Override
    public Storage put(String key, String value) {
        return putValue(key, value);
    }

    @Override
    public Storage put(String key, int value) {
        return putValue(key, value);
    }

    @Override
    public Storage put(String key, long value) {
        return putValue(key, value);
    }

    @Override
    public Storage put(String key, boolean value) {
        return putValue(key, value);
    }
}
