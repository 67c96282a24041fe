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
    public int versionCode;
    public String uid;
    public String gid;
    /** Sent as the "info" parameter of the filter strategy request. */
    public String info;
    /** The filter strategy fetched once from the server, and its "extra" event names. */
    public JSONObject switchConfig;
    public ConcurrentHashMap<String, String> switchExtras;

    /** The test-server flag is debugMode: it sends to the pre-release hosts. */
    public boolean isTestServer() {
        return debugMode;
    }

    public void setTestServer(boolean testServer) {
        debugMode = testServer;
    }
}
