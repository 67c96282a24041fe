/*
 * Looks up a hardware MediaCodec for a MIME type and direction, and answers capability questions
 * about it. getMediaCodecInfo scans the full codec list, skips names with the "OMX.google." or
 * "OMX.Nvidia." prefix and one named encoder, and caches the first match in a static map per
 * direction. Every capability query resolves its codec through that lookup. Each one logs the
 * reason and degrades to -1, false or null when the codec, its capabilities or its video
 * capabilities are missing, or when the platform call throws. getHardware separately reads the
 * hardware name from /proc/cpuinfo once and caches it.
 */
package com.renvozo.media.platform;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;

@Keep
public class AndroidCodecInfo {
    /**
     * Encoder cache keyed by the caller's MIME string exactly as passed, so different spellings of
     * one type get separate entries even though matching is case-insensitive. Only successful
     * lookups are stored.
     */
    private static LinkedHashMap<String, MediaCodecInfo> mEncoderInfoMap = new LinkedHashMap<>();
    /**
     * Decoder counterpart of mEncoderInfoMap, filled the same way.
     */
    private static LinkedHashMap<String, MediaCodecInfo> mDecoderInfoMap = new LinkedHashMap<>();
    private static final String TAG = "MTMV_AICodec_AndroidCodecInfo";

    public AndroidCodecInfo() {
    }

    public static MediaCodecInfo getMediaCodecInfo(String mimeType, boolean isEncoder) {
        return getMediaCodecInfo21(mimeType, isEncoder);
    }

    private static MediaCodecInfo getMediaCodecInfo21(String mimeType, boolean isEncoder) {
        // The direction flag picks the cache; a hit returns without enumerating codecs.
        LinkedHashMap<String, MediaCodecInfo> codecInfoMap = isEncoder ? mEncoderInfoMap : mDecoderInfoMap;
        MediaCodecInfo mediaCodecInfo = codecInfoMap.get(mimeType);
        if (mediaCodecInfo != null) {
            return mediaCodecInfo;
        }

        // On a miss every codec is enumerated, including those ALL_CODECS lists beyond the regular
        // playback set.
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();

        if (codecInfos != null && codecInfos.length != 0) {
            for (MediaCodecInfo codecInfo : codecInfos) {
                // Keeps a codec only when its direction equals the requested one: decoders when
                // isEncoder is false, encoders when it is true.
                if (codecInfo != null && (!codecInfo.isEncoder() && !isEncoder || codecInfo.isEncoder() && isEncoder)) {
                    String name = codecInfo.getName();
                    // skip software and known unusable codecs
                    if (!name.startsWith("OMX.google.") && !name.startsWith("OMX.Nvidia.")
                            && !name.equals("OMX.TI.DUCATI1.VIDEO.H264E")) {
                        // The first codec in platform list order that lists the MIME wins, so when
                        // two hardware codecs qualify the earlier one is always returned and
                        // cached.
                        String[] supportedTypes = codecInfo.getSupportedTypes();
                        for (String supportedType : supportedTypes) {
                            if (supportedType.equalsIgnoreCase(mimeType)) {
                                codecInfoMap.put(mimeType, codecInfo);
                                return codecInfo;
                            }
                        }
                    }
                }
            }
        }

        // Nothing is cached on a miss, so an unsupported MIME triggers a full rescan on every
        // call.
        return null;
    }

    /**
     * True exactly when the shared lookup finds a codec; a success also fills the cache.
     */
    private static boolean isSupportMime(String mimeType, boolean isEncoder) {
        return getMediaCodecInfo(mimeType, isEncoder) != null;
    }

    private static String getCodecName(String mimeType, boolean isEncoder) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return null;
        } else {
            return mediaCodecInfo.getName();
        }
    }

    /**
     * Passes through the null from getCodecName when no codec is found.
     */
    private static String getCodecNameLowerCase(String mimeType, boolean isEncoder) {
        String codecName = getCodecName(mimeType, isEncoder);
        return codecName == null ? null : codecName.toLowerCase();
    }

    /**
     * Lazily filled by getHardware; null means not yet computed.
     */
    private static String mHardware = null;

    /**
     * Takes Build.HARDWARE, then replaces it with the text after the colon on the first
     * /proc/cpuinfo line that contains "Hardware". For "Hardware\t: abc", splitting on a colon
     * plus whitespace with a limit of two parts gives "abc". For "Hardware:abc" there is no
     * whitespace after the colon, so the split yields one part and Build.HARDWARE is kept.
     */
    public static String getHardware() {
        if (mHardware != null) {
            return mHardware;
        } else {
            // Assigned before the file is read, so a missing file or a read error still leaves
            // Build.HARDWARE cached and returned.
            mHardware = Build.HARDWARE;
            FileReader fileReader = null;
            BufferedReader in = null;

            try {
                fileReader = new FileReader("/proc/cpuinfo");
                in = new BufferedReader(fileReader);

                // keeps only the first line of the file that names the hardware
                String line;
                String cpuInfo;
                for (cpuInfo = ""; (line = in.readLine()) != null; ) {
                    if (line.contains("Hardware")) {
                        cpuInfo = line;
                        break;
                    }
                }

                // False when the loop found no matching line, which leaves the Build value in
                // place.
                if (cpuInfo.contains("Hardware")) {
                    String[] vals = cpuInfo.split(":\\s+", 2);
                    if (vals.length >= 2) {
                        mHardware = vals[1];
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the outer reader first; an exception here is only printed, and the cached
                // value is still returned.
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return mHardware;
        }
    }

    public static String getHardwareLowerCase() {
        return getHardware().toLowerCase();
    }

    /**
     * Returns the codec's getMaxSupportedInstances value, the number of concurrent instances it
     * supports, rather than any frame size; returns -1 when no codec or no capabilities for the
     * MIME are found.
     */
    public static int getMaxCodecSize(String mimeType, boolean isEncoder) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        int maxSize = -1;
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return maxSize;
        } else {
            MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
            if (codecCapabilities == null) {
                Log.e(TAG, "codecCapabilities is null!");
                return maxSize;
            } else {
                maxSize = codecCapabilities.getMaxSupportedInstances();
                Log.w(TAG, mimeType + " MaxSupportedInstances: " + maxSize);
                return maxSize;
            }
        }
    }

    /**
     * Returns false when no codec or no capabilities are found, or when the platform check throws;
     * the exception is logged together with the format.
     */
    public static boolean isFormatSupported(String mimeType, boolean isEncoder, MediaFormat format) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return false;
        }
        // MTK decoders skip the capability check
        if (!isEncoder && mediaCodecInfo.getName().toLowerCase().contains("mtk")) {
            return true;
        }
        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
        if (codecCapabilities == null) {
            Log.e(TAG, "codecCapabilities is null!");
            return false;
        }

        try {
            return codecCapabilities.isFormatSupported(format);
        } catch (Exception e) {
            Log.e(TAG, format.toString() + ",isFormatSupported got exception:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks w by h against the codec's video capabilities; an audio MIME has none and yields
     * false, as does any exception from the check.
     */
    public static boolean isSizeSupported(String mimeType, boolean isEncoder, int w, int h) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return false;
        } else {
            MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
            if (codecCapabilities == null) {
                Log.e(TAG, "codecCapabilities is null!");
                return false;
            } else {
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                if (videoCapabilities == null) {
                    Log.e(TAG, "videoCapabilities is null!");
                    return false;
                } else {
                    try {
                        return videoCapabilities.isSizeSupported(w, h);
                    } catch (Exception e) {
                        Log.e(TAG, "isSizeSupported(" + w + " x " + h + ") got exception:" + e.getMessage());
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Returns the width Range of the codec's video capabilities, or null at the first missing step
     * or on an exception, so callers must null-check before reading its bounds.
     */
    public static Range<Integer> getSupportedWidths(String mimeType, boolean isEncoder) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return null;
        } else {
            MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
            if (codecCapabilities == null) {
                Log.e(TAG, "codecCapabilities is null!");
                return null;
            } else {
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                if (videoCapabilities == null) {
                    Log.e(TAG, "videoCapabilities is null!");
                    return null;
                } else {
                    try {
                        return videoCapabilities.getSupportedWidths();
                    } catch (Exception e) {
                        Log.e(TAG, "getSupportedWidths() got exception:" + e.getMessage());
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Same lookup chain as getSupportedWidths, returning the height Range or null.
     */
    public static Range<Integer> getSupportedHeights(String mimeType, boolean isEncoder) {
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType, isEncoder);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "MediaCodecInfo is null!");
            return null;
        } else {
            MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
            if (codecCapabilities == null) {
                Log.e(TAG, "codecCapabilities is null!");
                return null;
            } else {
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                if (videoCapabilities == null) {
                    Log.e(TAG, "videoCapabilities is null!");
                    return null;
                } else {
                    try {
                        return videoCapabilities.getSupportedHeights();
                    } catch (Exception e) {
                        Log.e(TAG, "getSupportedHeights() got exception:" + e.getMessage());
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
    }
}
