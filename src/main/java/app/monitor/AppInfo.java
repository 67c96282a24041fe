/*
 * Carries the identity, credentials and retry settings of one client; the static fields are shared
 * by every instance, so gid, networkType, sdkVersion and the meta* values written through one
 * client are seen by all others.
 */
package app.monitor;

public final class AppInfo {
    public String appId;
    public String appVersion;
    public static volatile String gid;
    public String uid;
    public String token;
    public String channel;
    public static volatile String networkType;
    public int versionCode;
    public String appKey;
    public static volatile int sdkVersion;
    public int maxRetry;
    public int retryCount;
    public String rsaKey;
    public String password;
    public int apmVersion;
    /** The APM_* values of the manifest meta-data, read once for every client. */
    public static volatile String metaAppKey;
    public static volatile String metaPassword;
    public static volatile String metaRsaKey;
    public static volatile int metaApmVersion;
    public static volatile String metaChannel;
    public static volatile int metaVersionCode;

}
