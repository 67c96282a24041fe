package com.renvozo.mtplayer;

import android.media.MediaCodecInfo;
import android.text.TextUtils;

import com.renvozo.mtplayer.utils.DebugLog;

import java.util.Locale;

/**
 * A decoder that can take a given MIME type, ranked for the player's codec choice: hardware
 * decoders rank 700, secure ones 300, software ones 200 and non-standard names 100. A codec needs
 * 600 or more to be chosen.
 */
public class MTMediaCodecInfo {
    private static final String TAG = "MTMediaCodecInfo";

    public static final int RANK_ACCEPTABLE = 700;
    public static final int RANK_SECURE = 300;
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_NON_STANDARD = 100;

    public MediaCodecInfo mCodecInfo;
    public int mRank;
    public String mMimeType;

    /** The candidate for this decoder, or null when it has no name. */
    public static MTMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        name = name.toLowerCase(Locale.US);
        int rank;
        if (!name.startsWith("omx.") && !name.startsWith("c2.")) {
            rank = RANK_NON_STANDARD;
        } else if (name.startsWith("omx.google.") || name.startsWith("omx.ffmpeg.") || name.startsWith("omx.pv")
                || name.startsWith("c2.android.") || name.startsWith("c2.google.")) {
            rank = RANK_SOFTWARE;
        } else if (name.endsWith(".secure")) {
            rank = RANK_SECURE;
        } else {
            rank = RANK_ACCEPTABLE;
        }
        MTMediaCodecInfo candidate = new MTMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = rank;
        candidate.mMimeType = mimeType;
        return candidate;
    }

    /** Logs the profile and level pairs the decoder supports for mimeType. */
    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            if (caps == null || caps.profileLevels == null) {
                return;
            }
            for (MediaCodecInfo.CodecProfileLevel profileLevel : caps.profileLevels) {
                if (profileLevel != null) {
                    DebugLog.i(TAG, String.format(Locale.US, "      profile-level: %d-%d", profileLevel.profile, profileLevel.level));
                }
            }
        } catch (Throwable e) {
            DebugLog.i(TAG, "profile-level: exception");
        }
    }
}
