package app.monitor;

/**
 * Static fields are shared across all instances, while instance fields belong to each object.
 */
public final class AppInfo {
    public String appId;
    public String appVersion;
    public static volatile String gid;
    public String uid;
    public String token;
    public static volatile String channel;
    public static volatile String networkType;
    public static volatile int versionCode;
    public static volatile String appKey;
    public static volatile int sdkVersion;
    public int maxRetry;
    public int retryCount;

}
