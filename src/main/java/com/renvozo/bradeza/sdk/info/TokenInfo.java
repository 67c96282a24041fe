package com.renvozo.bradeza.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A device token and the channel that issued it.
 */
public class TokenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public PushChannel pushChannel;
    public String deviceToken;

    public TokenInfo(PushChannel pushChannel, String deviceToken) {
        this.pushChannel = pushChannel;
        this.deviceToken = deviceToken;
    }

    /**
     * True when the two differ in channel or token; a missing info counts as different from a
     * present one, two missing ones as equal.
     */
    public static boolean isDiff(TokenInfo a, TokenInfo b) {
        if (a == null || b == null) {
            return a != b;
        }
        return a.pushChannel != b.pushChannel || !TextUtils.equals(a.deviceToken, b.deviceToken);
    }

    @Override
    public String toString() {
        return "TokenInfo{" + pushChannel + ", " + deviceToken + "}";
    }
}
