/*
 * Reads and writes push state in PushConfigStore under fixed keys: the mode, the combine or single
 * channel id, per-channel token info, uid, gid, country, silent value, debug flag and host. In
 * key_combine, 1 means combine and 0 means single. Most methods are static and go through
 * PushStorage.appContext, so that context must be set before they are used. A change the server
 * must learn of sets the reupload flag: a different uid, gid, country or silent value, or a switch
 * to combine mode. A uid or gid change also sets the rebind-alias flag.
 */
package bradeza;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import java.util.Random;

public final class PushManager {

    public static PushManager instance;

    /**
     * Holds pending token infos in memory by channel id. In this class only clearPendingTokenInfos
     * touches it, under the instance lock.
     */
    public final SparseArray<TokenInfo> tokenInfos;

    static {
        Random random = new Random();
        int seed = random.nextInt(3600);
        instance = new PushManager();
    }

    public PushManager() {
        this.tokenInfos = new SparseArray<>();
    }

    public static PushManager getInstance() {
        // This is not synchronized. The static block has already set instance, so this branch runs
        // only if instance is later set back to null.
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Reads NONE's id when no combine channel is stored.
     */
    public static int getCombineChannel() {
        return PushConfigStore.getInt2(PushStorage.appContext, PushChannel.NONE.getPushChannelId(), "key_combine_channel");
    }

    public static TokenInfo getCombineTokenInfo() {
        int combineChannel = getCombineChannel();
        if (PushChannel.isValid(combineChannel)) {
            return getTokenInfo(combineChannel);
        }
        return null;
    }

    public static String getGid() {
        return PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_gid");
    }

    public static String getHost() {
        String appHost = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_host");
        // A stored network URL is used as the base and gets a "/" appended if it lacks one.
        // Otherwise a system property chosen by the debug flag supplies the URL, with a built-in
        // default for each.
        if (URLUtil.isNetworkUrl(appHost)) {
            if (!appHost.endsWith("/")) {
                return appHost + "/";
            }
            return appHost;
        }
        return isDebug() ? System.getProperty("push.service.pre.url", "https://pre.push-service.example/") : System.getProperty("push.service.url", "https://push-service.example/");
    }

    public static PushChannel[] getChannels() {
        PushChannel usePushChannel;
        // Mode 1 gives MT_PUSH plus the combine channel when that id is valid, or else MT_PUSH
        // alone. Mode 0 gives the stored single channel, or null if it is invalid. An unset mode
        // (-1) gives null.
        switch (PushManager.getInstance().getCombine()) {
            case 1:
                int combineChannel = PushManager.getInstance().getCombineChannel();
                if (PushChannel.isValid(combineChannel)) {
                    PushChannel combinePushChannel = PushChannel.getPushChannel(combineChannel);
                    usePushChannel = combinePushChannel;
                    return new PushChannel[]{PushChannel.MT_PUSH, usePushChannel};
                }
                return new PushChannel[]{PushChannel.MT_PUSH};
            case 0:
                PushManager.getInstance();
                int singleChannel = PushConfigStore.getInt2(PushStorage.appContext, PushChannel.NONE.getPushChannelId(), "key_single_channel");
                if (PushChannel.isValid(singleChannel)) {
                    return new PushChannel[]{PushChannel.getPushChannel(singleChannel)};
                }
                return null;
            default:
                return null;
        }
    }

    public static TokenInfo getTokenInfo(int channel) {
        if (!PushChannel.isValid(channel)) {
            return null;
        }
        // The key is "key_token_info_" plus the decimal id, so channel 3 is read from
        // "key_token_info_3".
        return readTokenInfo("key_token_info_" + Integer.toString(channel));
    }

    public static TokenInfo getTokenInfo(PushChannel pushChannel) {
        return getTokenInfo(pushChannel.getPushChannelId());
    }

    public static long getUid() {
        // Prefers the long under key_uid_long. When that is 0, a nonempty string under key_uid is
        // parsed, and a nonzero result is moved to key_uid_long. In both cases the string key is
        // then removed, so the move happens at most once. A string that isn't a number leaves the
        // result at 0.
        long uid = PushConfigStore.getLong2(PushStorage.appContext, "key_uid_long");
        if (uid == 0L) {
            String appUid = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_uid");
            if (!TextUtils.isEmpty(appUid)) {
                try {
                    uid = Long.parseLong(appUid);
                    if (uid != 0L) {
                        PushConfigStore.putLong(PushStorage.appContext, uid, "key_uid_long");
                    }
                } catch (Exception e) {
                    return uid;
                } finally {
                    PushConfigStore.removeConfig(PushStorage.appContext, "key_uid");
                }
            }
        } else {
            PushConfigStore.removeConfig(PushStorage.appContext, "key_uid");
        }
        return uid;
    }

    public static int getCombine() {
        // Returns -1 when no mode has been stored, which getChannels and isReady treat as no
        // channels and not ready.
        return PushConfigStore.getInt2(PushStorage.appContext, -1, "key_combine");
    }

    public static boolean isDebug() {
        return PushConfigStore.getBoolean2(PushStorage.appContext, "key_debug");
    }

    public static boolean isReady() {
        // Ready means every channel the current mode uses has a nonempty device token stored. In
        // mode 1 that is both MT_PUSH and the combine channel, and in mode 0 it is the single
        // channel.
        switch (getCombine()) {
            case 1:
                TokenInfo tokenInfoMt = getTokenInfo(PushChannel.MT_PUSH);
                TokenInfo combineTokenInfo = getCombineTokenInfo();
                return tokenInfoMt != null && !TextUtils.isEmpty(tokenInfoMt.deviceToken) &&
                        combineTokenInfo != null && !TextUtils.isEmpty(combineTokenInfo.deviceToken);
            case 0:
                int singleChannelId = PushConfigStore.getInt2(PushStorage.appContext, PushChannel.NONE.getPushChannelId(), "key_single_channel");
                TokenInfo singleTokenInfo = null;
                if (PushChannel.isValid(singleChannelId)){
                    singleTokenInfo = getTokenInfo(singleChannelId);
                }
                return singleTokenInfo != null && !TextUtils.isEmpty(singleTokenInfo.deviceToken);
            default:
                return false;
        }
    }

    public static boolean updateSilent(int silent) {
        // A missing value reads as -1, so the first call with any other value stores it and sets
        // the reupload flag. The return value tells whether the value changed.
        int oldSilent = PushConfigStore.getInt2(PushStorage.appContext, -1, "key_silent");
        if (oldSilent != silent) {
            PushConfigStore.putInt(PushStorage.appContext, silent, "key_silent");
            getInstance().setReuploadFlag(true);
            PushSender.getLogger().debug("set new silent : " + silent + " and reupload true.");
            return true;
        }
        return false;
    }

    /** The push server's base url, ending in "/": the same as getHost(). */
    public String getBaseUrl() {
        return getHost();
    }

    /** The app's notification state as the silent value the token upload carries. */
    public void setSilenceStageValue(int state) {
        updateSilent(state);
    }

    public static TokenInfo readTokenInfo(String key) {
        String tokenInfoStr = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", key);
        String str;
        String token;
        if (!TextUtils.isEmpty(tokenInfoStr)) {
            try {
                // The stored value has the form "<channel id>_<token>" and is split at the first
                // underscore, so the token may contain underscores: "3_ab_c" gives channel 3 and
                // token "ab_c". A value with no underscore or with a non-numeric id throws, which
                // is logged, and the method returns null.
                int index = tokenInfoStr.indexOf("_");
                str = tokenInfoStr.substring(0, index);
                token = tokenInfoStr.substring(index + 1);
                int channel = Integer.parseInt(str);
                PushChannel pushChannel = PushChannel.getPushChannel(channel);
                return new TokenInfo(pushChannel, token);
            } catch (Exception e) {
                PushSender.getLogger().exception("getTokenInfo parse failed ", e);
            }

        }
        return null;
    }

    public static void saveTokenInfo(TokenInfo tokenInfo) {
        PushChannel tokenChannel = tokenInfo.pushChannel;
        String deviceToken = tokenInfo.deviceToken;
        // Nothing is saved without both a channel and a token, or when the channel id is invalid.
        // The value is written in the form readTokenInfo splits.
        if (tokenChannel == null || deviceToken == null) {
            return;
        }
        int pushChannelId = tokenChannel.getPushChannelId();
        if (PushChannel.isValid(pushChannelId)) {
            String pushChannelIdStr = Integer.toString(pushChannelId);
            PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_token_info_" + pushChannelIdStr, pushChannelIdStr + "_" + deviceToken);
        }
    }

    public synchronized void clearPendingTokenInfos() {
        PushSender.getLogger().debug("clearPendingTokenInfo");
        this.tokenInfos.clear();
    }

    public void setCombine(int combine) {
        PushSender.getLogger().debug("setCombine type=" + combine);
        PushConfigStore.putInt(PushStorage.appContext, combine, "key_combine");
    }

    public void setCombineChannel(int channel) {
        PushConfigStore.putInt(PushStorage.appContext, channel, "key_combine_channel");
        // Storing a combine channel also switches the mode to combine. The reupload flag is set
        // only when the mode actually changes from something else.
        if (getCombine() != 1) {
            getInstance().setCombine(1);
            getInstance().setReuploadFlag(true);
        }
    }

    public void setCountry(String country) {
        // The old value is read before the empty check. An empty country, or one equal to the
        // stored value, leaves storage unchanged.
        String oldCountry = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_country");
        if (TextUtils.isEmpty(country)) {
            return;
        }
        if (!oldCountry.equals(country)) {
            setReuploadFlag(true);
            PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_country", country);
        }
    }

    public void setGid(String gid) {
        String appGid = getGid();
        // An empty gid saves the old nonempty gid under key_gid_un before the empty value
        // overwrites key_gid. A different nonempty gid sets both the rebind-alias flag and the
        // reupload flag.
        if (TextUtils.isEmpty(gid)) {
            if (!TextUtils.isEmpty(appGid)) {
                PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_gid_un", appGid);
            }
        } else {
            if (!appGid.equals(gid)) {
                setReBindAliasFlag(true);
                setReuploadFlag(true);
            }
        }
        PushConfigStore.putString(PushStorage.appContext, "MTPushInnerConfig", "key_gid", gid);
    }

    public void setReBindAliasFlag(boolean status) {
        PushConfigStore.putBoolean(PushStorage.appContext, "key_re_bind_alias_flag", status);
    }

    public void setReuploadFlag(boolean isReupload) {
        PushConfigStore.putBoolean(PushStorage.appContext, "key_reupload_flag", isReupload);
    }

    public void setSingleChannel(int channel) {
        PushSender.getLogger().debug("set single channel id=" + channel);
        PushConfigStore.putInt(PushStorage.appContext, channel, "key_single_channel");
        // Switches the mode to single (0) every time. Unlike setCombineChannel, it doesn't set the
        // reupload flag.
        getInstance().setCombine(0);
    }

    public void setUid(long uid) {
        long appUid = getUid();
        // Calling getUid first may itself move a string uid into key_uid_long. A uid of 0 saves
        // the previous nonzero uid under key_uid_long_un. Any other uid that differs from the
        // current one sets both flags.
        if (uid == 0L) {
            if (appUid != 0) {
                PushConfigStore.putLong(PushStorage.appContext, appUid, "key_uid_long_un");
            }
        } else {
            if (appUid != uid) {
                setReBindAliasFlag(true);
                setReuploadFlag(true);
            }
        }
        PushConfigStore.putLong(PushStorage.appContext, uid, "key_uid_long");
        PushConfigStore.removeConfig(PushStorage.appContext, "key_uid");
    }
}
