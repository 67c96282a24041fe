package app.monitor;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class UploadConfig {
    public Application application;
    public String appKey;
    public boolean debugMode;
    public String channel;
    public int sdkVersion;
    public String appVersion;
    public JSONObject abTestInfo;
    public String deviceId;
    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    public ConcurrentHashMap<String, String> customParams;
}
