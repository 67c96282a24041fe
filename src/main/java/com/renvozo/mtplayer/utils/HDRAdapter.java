/*
 * Adjusts a decoder's MediaFormat to ask the codec for a color-transfer conversion, setting at
 * most one of two keys. configure checks two MTPlayerHDRSetting flags in order, each paired with a
 * check on the codec's MediaCodecInfo by exact decoder name. The vendor transfer key is tried
 * first and returns early, so the platform SDR request is only tried when it does not apply.
 */
package com.renvozo.mtplayer.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.renvozo.mtplayer.MTPlayerHDRSetting;

public class HDRAdapter {
    private static final String TAG = "MTHDRAdapter";

    /**
     * The keys only take effect if this format is later passed to codec.configure. Returns true
     * only when the vendor key was set; setting the SDR transfer request still returns false.
     */
    static public boolean configure(MediaCodec codec, MediaFormat format)
    {
        MediaCodecInfo codecInfo = codec.getCodecInfo();

        if (MTPlayerHDRSetting.enableHwHDR && isTranscodeBySystemSupportedHW(codecInfo)) {
            format.setInteger("color-transfer-huawei", 1);
            return true;
        }
        if (MTPlayerHDRSetting.enableOppoHDR && isTransferSdrVideoByCodecName(codecInfo)) {
            format.setInteger(MediaFormat.KEY_COLOR_TRANSFER_REQUEST, MediaFormat.COLOR_TRANSFER_SDR_VIDEO);
        }
        return false;
    }

    static public boolean isTranscodeBySystemSupportedHW(MediaCodecInfo codecInfo){
        if (codecInfo != null && !codecInfo.isEncoder()) {
            DebugLog.d(TAG, "check isTranscodeBySystemSupported " + codecInfo.getName());
            // Only these two exact HEVC decoder names are queried; encoders, null info and every
            // other decoder return false without a capability lookup.
            if ("OMX.hisi.video.decoder.hevc".equals(codecInfo.getName())
                || "c2.qti.hevc.decoder".equals(codecInfo.getName())) {
                MediaCodecInfo.CodecCapabilities codecCapabilities =  codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                try {
                    // getInteger throws NullPointerException when the default format lacks this
                    // key, which is caught below and treated as unsupported; only the value 1
                    // counts as support.
                    int supportTranscode = codecCapabilities.getDefaultFormat().getInteger("support-transcode");
                    DebugLog.d(TAG, "check isTranscodeBySystemSupported = " + supportTranscode);
                    return supportTranscode == 1;
                }catch (NullPointerException e) {
                    DebugLog.d(TAG, "do not support transcode");
                }
            }
        }
        return false;
    }

    static public boolean isTransferSdrVideoByCodecName(MediaCodecInfo codecInfo){
        if (codecInfo != null && !codecInfo.isEncoder()) {
            DebugLog.d(TAG, "check isTransferSdrVideoByCodecName " + codecInfo.getName());
            // Matched by name alone, with no capability query.
            if ("c2.dolby.avc-hevc.decoder".equals(codecInfo.getName())) {
                return true;
            }
        }
        return false;
    }
}
