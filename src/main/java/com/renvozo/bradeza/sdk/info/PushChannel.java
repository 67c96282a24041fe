package com.renvozo.bradeza.sdk.info;

/**
 * The push channels. The ids are stored and sent to the server; the channel classes are loaded by
 * id ("...PushChannel&lt;id&gt;"). NONE is below every real id, MT_PUSH is the SDK's own channel,
 * and the third-party channels run contiguously from XIAO_MI to HONOR.
 */
public enum PushChannel {
    NONE(-1),
    MT_PUSH(0),
    XIAO_MI(1),
    GE_TUI(2),
    MEI_ZU(3),
    HUA_WEI(4),
    APNS(5),
    FCM(6),
    OPPO(7),
    VIVO(8),
    HONOR(9);

    private final int pushChannelId;

    PushChannel(int pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public int getPushChannelId() {
        return pushChannelId;
    }

    /** The channel with this id, or NONE for an unknown id. */
    public static PushChannel getPushChannel(int id) {
        for (PushChannel channel : values()) {
            if (channel.pushChannelId == id) {
                return channel;
            }
        }
        return NONE;
    }

    /** True for the id of a real channel (not NONE, not unknown). */
    public static boolean isValid(int id) {
        return id > NONE.pushChannelId && id <= HONOR.pushChannelId;
    }

    /** True when the token comes from a phone maker's own push service. */
    public static boolean isManufacturer(TokenInfo info) {
        if (info == null || info.pushChannel == null) {
            return false;
        }
        switch (info.pushChannel) {
            case XIAO_MI:
            case MEI_ZU:
            case HUA_WEI:
            case OPPO:
            case VIVO:
            case HONOR:
                return true;
            default:
                return false;
        }
    }

    /** True when the token comes from the SDK's own channel. */
    public static boolean isMeitu(TokenInfo info) {
        return info != null && info.pushChannel == MT_PUSH;
    }
}
