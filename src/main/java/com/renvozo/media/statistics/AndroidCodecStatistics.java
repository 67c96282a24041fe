/*
 * Takes a one-time snapshot of device hardware text and the capabilities of the AVC and HEVC video
 * decoders and encoders returned by the platform helper, storing them in public static fields, and
 * keeps a deduplicated list of error strings. init runs under its own lock and, once it has
 * finished, returns early on later calls. Each codec block fills its fields only as far as the
 * codec info, its capabilities and its video capabilities are non-null, so a field left at its
 * empty or zero default means one of those steps returned null. Error strings are added through
 * addErrorInfo and read back as a JSON array by getErrorInfo or as text by getErrorInfoString,
 * under a lock separate from init's.
 */
package com.renvozo.media.statistics;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidCodecStatistics {
    private static final String TAG = "MTMV_AICodec_AndroidCodecStatistics";

    /**
     * Stays empty until init stores the result of getHardware.
     */
    public static String cpu_info = "";

    /**
     * Set when the class loads, not by init, so it is valid before init runs.
     */
    public static int sdk_version = Build.VERSION.SDK_INT;

    /**
     * Decoder and encoder groups share one layout: name, max instance count, the range values as
     * the text their toString produces, and integer alignments.
     */
    public static String avc_decoder_name = "";
    public static int avc_decoder_max_instances = 0;
    public static String avc_decoder_widths_range = "";
    public static String avc_decoder_heights_range = "";
    public static int avc_decoder_width_alignment = 0;
    public static int avc_decoder_height_alignment = 0;
    public static String avc_decoder_frame_rates_range = "";
    public static String avc_decoder_bitrate_range = "";

    public static String hevc_decoder_name = "";
    public static int hevc_decoder_max_instances = 0;
    public static String hevc_decoder_widths_range = "";
    public static String hevc_decoder_heights_range = "";
    public static int hevc_decoder_width_alignment = 0;
    public static int hevc_decoder_height_alignment = 0;
    public static String hevc_decoder_frame_rates_range = "";
    public static String hevc_decoder_bitrate_range = "";

    public static String avc_encoder_name = "";
    public static int avc_encoder_max_instances = 0;
    public static String avc_encoder_widths_range = "";
    public static String avc_encoder_heights_range = "";
    public static int avc_encoder_width_alignment = 0;
    public static int avc_encoder_height_alignment = 0;
    public static String avc_encoder_frame_rates_range = "";
    public static String avc_encoder_bitrate_range = "";

    public static String hevc_encoder_name = "";
    public static int hevc_encoder_max_instances = 0;
    public static String hevc_encoder_widths_range = "";
    public static String hevc_encoder_heights_range = "";
    public static int hevc_encoder_width_alignment = 0;
    public static int hevc_encoder_height_alignment = 0;
    public static String hevc_encoder_frame_rates_range = "";
    public static String hevc_encoder_bitrate_range = "";

    /**
     * The duplicate check lives only in addErrorInfo under mErrorInfoLck, so adds made straight to
     * this public vector skip it.
     */
    public static Vector<String> error_info = new Vector<String>();
    private static final Object mErrorInfoLck = new Object();

    /**
     * Read and written only inside mLck, and set only at the end of a complete init.
     */
    private static boolean mbInit = false;
    private static final Object mLck = new Object();

    /**
     * Scans linearly with equals, so each distinct string is stored once; adding "x" twice leaves
     * one entry, in first-insertion order.
     */
    public static void addErrorInfo(String info) {
        synchronized (mErrorInfoLck) {
            for (String s : error_info) {
                if (s.equals(info)) {
                    return;
                }
            }
            error_info.add(info);
        }
    }

    /**
     * Returns null rather than an empty array when nothing is recorded, so callers must check for
     * null.
     */
    public static JSONArray getErrorInfo() throws JSONException {
        JSONArray jArr = null;
        synchronized (mErrorInfoLck) {
            if (error_info.isEmpty()) {
                return null;
            }
            jArr = new JSONArray();
            // Each string becomes its own object, so entries "x" then "y" give
            // [{"android_codec_error_info":"x"},{"android_codec_error_info":"y"}].
            for (String ei : error_info) {
                JSONObject jsObj = new JSONObject();
                jsObj.put("android_codec_error_info", ei);
                jArr.put(jsObj);
            }
        }

        return jArr;
    }

    /**
     * Keep stops code shrinking from removing or renaming this method. The method returns null
     * both when there are no errors and when building the JSON throws, after logging the
     * exception.
     */
    @Keep
    public static String getErrorInfoString() {
        try {
            JSONArray jsArr = getErrorInfo();
            if (jsArr != null) {
                return jsArr.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getErrorInfoString:" + e.toString());
        }
        return null;
    }

    /**
     * Returns 0 on every path that finishes. A repeat call does no lookups and leaves the fields
     * as the first complete call set them.
     */
    public static int init() {
        synchronized (mLck) {
            if (true == mbInit) {
                return 0;
            }

            cpu_info = com.renvozo.media.platform.AndroidCodecInfo.getHardware();

            // The helper is called with false for the fields named decoder and with true for those
            // named encoder.
            MediaCodecInfo avc_decoder_info = com.renvozo.media.platform.AndroidCodecInfo.getMediaCodecInfo(MediaFormat.MIMETYPE_VIDEO_AVC, false);
            if (avc_decoder_info != null) {
                avc_decoder_name = avc_decoder_info.getName();

                // Capabilities are requested for the same MIME type used in the lookup, because a
                // codec can list several types.
                MediaCodecInfo.CodecCapabilities codecCaps = avc_decoder_info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                if (codecCaps != null) {
                    avc_decoder_max_instances = codecCaps.getMaxSupportedInstances();

                    // getVideoCapabilities returns null for a codec without video capabilities,
                    // and in that case the six range and alignment fields keep their defaults.
                    MediaCodecInfo.VideoCapabilities videoCaps = codecCaps.getVideoCapabilities();
                    if (videoCaps != null) {
                        // Range.toString gives the form "[lower, upper]", so the stored text looks
                        // like "[2, 4096]" rather than separate numbers.
                        avc_decoder_widths_range = videoCaps.getSupportedWidths().toString();
                        avc_decoder_heights_range = videoCaps.getSupportedHeights().toString();
                        avc_decoder_width_alignment = videoCaps.getWidthAlignment();
                        avc_decoder_height_alignment = videoCaps.getHeightAlignment();
                        avc_decoder_frame_rates_range = videoCaps.getSupportedFrameRates().toString();
                        avc_decoder_bitrate_range = videoCaps.getBitrateRange().toString();
                    }
                }
            }

            // Same sequence as the AVC decoder block, filling the hevc_decoder fields.
            MediaCodecInfo hevc_decoder_info = com.renvozo.media.platform.AndroidCodecInfo.getMediaCodecInfo(MediaFormat.MIMETYPE_VIDEO_HEVC, false);
            if (hevc_decoder_info != null) {
                hevc_decoder_name = hevc_decoder_info.getName();

                MediaCodecInfo.CodecCapabilities codecCaps = hevc_decoder_info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                if (codecCaps != null) {
                    hevc_decoder_max_instances = codecCaps.getMaxSupportedInstances();

                    MediaCodecInfo.VideoCapabilities videoCaps = codecCaps.getVideoCapabilities();
                    if (videoCaps != null) {
                        hevc_decoder_widths_range = videoCaps.getSupportedWidths().toString();
                        hevc_decoder_heights_range = videoCaps.getSupportedHeights().toString();
                        hevc_decoder_width_alignment = videoCaps.getWidthAlignment();
                        hevc_decoder_height_alignment = videoCaps.getHeightAlignment();
                        hevc_decoder_frame_rates_range = videoCaps.getSupportedFrameRates().toString();
                        hevc_decoder_bitrate_range = videoCaps.getBitrateRange().toString();
                    }
                }
            }

            // Encoder lookups pass true, and the stored fields follow the same null rules as the
            // decoder blocks.
            MediaCodecInfo avc_encoder_info = com.renvozo.media.platform.AndroidCodecInfo.getMediaCodecInfo(MediaFormat.MIMETYPE_VIDEO_AVC, true);
            if (avc_encoder_info != null) {
                avc_encoder_name = avc_encoder_info.getName();

                MediaCodecInfo.CodecCapabilities codecCaps = avc_encoder_info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                if (codecCaps != null) {
                    avc_encoder_max_instances = codecCaps.getMaxSupportedInstances();

                    MediaCodecInfo.VideoCapabilities videoCaps = codecCaps.getVideoCapabilities();
                    if (videoCaps != null) {
                        avc_encoder_widths_range = videoCaps.getSupportedWidths().toString();
                        avc_encoder_heights_range = videoCaps.getSupportedHeights().toString();
                        avc_encoder_width_alignment = videoCaps.getWidthAlignment();
                        avc_encoder_height_alignment = videoCaps.getHeightAlignment();
                        avc_encoder_frame_rates_range = videoCaps.getSupportedFrameRates().toString();
                        avc_encoder_bitrate_range = videoCaps.getBitrateRange().toString();
                    }
                }
            }

            // The last block, for the HEVC encoder. None of the blocks depends on another, so a
            // missing codec affects only its own fields.
            MediaCodecInfo hevc_encoder_info = com.renvozo.media.platform.AndroidCodecInfo.getMediaCodecInfo(MediaFormat.MIMETYPE_VIDEO_HEVC, true);
            if (hevc_encoder_info != null) {
                hevc_encoder_name = hevc_encoder_info.getName();

                MediaCodecInfo.CodecCapabilities codecCaps = hevc_encoder_info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                if (codecCaps != null) {
                    hevc_encoder_max_instances = codecCaps.getMaxSupportedInstances();

                    MediaCodecInfo.VideoCapabilities videoCaps = codecCaps.getVideoCapabilities();
                    if (videoCaps != null) {
                        hevc_encoder_widths_range = videoCaps.getSupportedWidths().toString();
                        hevc_encoder_heights_range = videoCaps.getSupportedHeights().toString();
                        hevc_encoder_width_alignment = videoCaps.getWidthAlignment();
                        hevc_encoder_height_alignment = videoCaps.getHeightAlignment();
                        hevc_encoder_frame_rates_range = videoCaps.getSupportedFrameRates().toString();
                        hevc_encoder_bitrate_range = videoCaps.getBitrateRange().toString();
                    }
                }
            }

            // Set only after all four blocks finish. A runtime exception thrown by an earlier step
            // leaves it false, so the next init call repeats every lookup.
            mbInit = true;
            return 0;
        }
    }
}
