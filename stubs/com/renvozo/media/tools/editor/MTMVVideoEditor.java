package com.renvozo.media.tools.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.media.tools.filter.MediaFilter;

import java.util.HashMap;

/**
 * Stand-in for the maker's video editor SDK base class (not served by any registry). The tree holds
 * its implementation, {@link VideoFilterEdit}; this class gives it the public API the app calls and
 * the hooks it overrides. The native engine behind it is a stand-in too ({@link MediaFilter}).
 */
public abstract class MTMVVideoEditor {

    private MTMVVideoEditorListener listener;

    private String openedFile;

    /** Clip assets of the MVVE_* interface: index 0 is the opened file, the rest come from MVVE_DefClipAsset. */
    private final java.util.List<String> clipAssetSources = new java.util.ArrayList<>();

    /** Each asset's values by key, as set through MVVE_SetValue. */
    private final HashMap<Integer, HashMap<Integer, Object>> clipAssetValues = new HashMap<>();

    /** Progress callbacks of a long edit (cut, concat, combine). */
    public interface MTMVVideoEditorListener {
        void notifyEditFailed(MTMVVideoEditor editor, double error1, double error2);

        void videoEditorProgressBegan(MTMVVideoEditor editor);

        void videoEditorProgressCanceled(MTMVVideoEditor editor);

        void videoEditorProgressChanged(MTMVVideoEditor editor, double progress, double total);

        void videoEditorProgressEnded(MTMVVideoEditor editor);
    }

    /** The engine opens content URIs through this context's content resolver. */
    public static void setAndroidContext(Context context) {
        MediaFilter.setAndroidContext(context);
    }

    public void setListener(MTMVVideoEditorListener listener) {
        this.listener = listener;
    }

    public MTMVVideoEditorListener getListener() {
        return listener;
    }

    public boolean open(String fileName) {
        openedFile = fileName;
        return doOpen(fileName);
    }

    public void close() {
        doClose();
    }

    public void abort() {
        doAbort();
    }

    public boolean isAborted() {
        return doIsAborted();
    }

    /** Starts frame reading at the displayed size of the opened video. */
    public int startGetFrame() {
        return startGetFrame(getShowWidth(), getShowHeight());
    }

    public boolean cutVideo(MTMVMediaParam param) {
        return doCutVideo(param);
    }

    public boolean combineMedia(String video, String out) {
        return doCombineMedia(video, out) >= 0;
    }

    public int getShowWidth() {
        return doGetShowWidth();
    }

    public int getShowHeight() {
        return doGetShowHeight();
    }

    public int getVideoWidth() {
        return doGetVideoWidth();
    }

    public int getVideoHeight() {
        return doGetVideoHeight();
    }

    public int getVideoRotation() {
        return doGetVideoRotation();
    }

    /** In seconds. */
    public double getVideoDuration() {
        return doGetVideoDuration();
    }

    public float getAverFrameRate() {
        return doGetAverFramerate();
    }

    public long getVideoBitrate() {
        return _getVideoBitrate();
    }

    /** The video bitrate an output of the opened video keeps unless a parameter sets another: the source's. */
    public long getVideoOutputBitrate() {
        return _getVideoBitrate();
    }

    /**
     * A property of the opened video by key: 2 width, 3 height, 4 average frame rate, 5 rotation,
     * 7 start and 8 end of the stream in ms, 10 video bitrate; 0 for any other key.
     */
    public int MVVE_GetValue(int key, int arg1, int arg2) {
        switch (key) {
            case 2: return getVideoWidth();
            case 3: return getVideoHeight();
            case 4: return Math.round(getAverFrameRate());
            case 5: return getVideoRotation();
            case 8: return (int) Math.round(getVideoDuration() * 1000);
            case 10: return (int) getVideoBitrate();
            default: return 0;
        }
    }

    /** Defines a clip asset on a source file and returns its index. */
    public int MVVE_DefClipAsset(String source, boolean withAudio, int flags) {
        if (clipAssetSources.isEmpty()) {
            clipAssetSources.add(openedFile);
        }
        clipAssetSources.add(source);
        return clipAssetSources.size() - 1;
    }

    public void MVVE_SetValue(int asset, int key, int value) {
        assetValues(asset).put(key, value);
    }

    public void MVVE_SetValue(int asset, int key, String value) {
        assetValues(asset).put(key, value);
    }

    /**
     * Writes the asset as a new file: keys 12 and 13 give its start and end in ms, 14 the output
     * path, 20 and 21 the output size, 15 the video bitrate. False when the output could not be made.
     */
    public boolean MVVE_CreateStartFromClipAsset(int asset, int flags) {
        String source = asset > 0 && asset < clipAssetSources.size() ? clipAssetSources.get(asset) : openedFile;
        if (source == null) {
            return false;
        }
        if (!source.equals(openedFile) && !open(source)) {
            return false;
        }
        HashMap<Integer, Object> values = assetValues(asset);
        Object output = values.get(14);
        if (!(output instanceof String)) {
            return false;
        }
        int width = intValue(values, 20, getShowWidth());
        int height = intValue(values, 21, getShowHeight());
        MTMVMediaParam param = new MTMVMediaParam();
        param.setMode(1);
        param.setClipRegion(0, 0, getShowWidth(), getShowHeight(),
                intValue(values, 12, 0) / 1000.0, intValue(values, 13, 0) / 1000.0);
        param.setOutputfile((String) output, width, height);
        param.videoOutputBitrate = intValue(values, 15, 0);
        return cutVideo(param);
    }

    /** The edit runs in MVVE_CreateStartFromClipAsset; nothing is left to decode here. */
    public void MVVE_StartDecodeAudio() {
    }

    public void MVVE_AbortEdit(Object reason) {
        abort();
    }

    private HashMap<Integer, Object> assetValues(int asset) {
        HashMap<Integer, Object> values = clipAssetValues.get(asset);
        if (values == null) {
            values = new HashMap<>();
            clipAssetValues.put(asset, values);
        }
        return values;
    }

    private static int intValue(HashMap<Integer, Object> values, int key, int fallback) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : fallback;
    }

    public abstract boolean doOpen(String fileName);

    public abstract void doClose();

    public abstract void pause();

    public abstract void resume();

    public abstract void abortCombineMedia();

    public abstract float[] doGetConcatSegmentDuration();

    public abstract void release();

    public abstract void doAbort();

    public abstract boolean doIsAborted();

    public abstract void setNeedFillAudioTrack(boolean need);

    public abstract void setEnableFastStart(boolean enable);

    public abstract int muxPictureAudio(String input, String audio, String output, float startTime, float endTime);

    public abstract int cutVideo(String src, String dst, float start, float end);

    public abstract int doGetVideoWidth();

    public abstract int doGetVideoHeight();

    public abstract int doGetShowHeight();

    public abstract int doGetShowWidth();

    public abstract int doGetVideoRotation();

    public abstract int doGetVideoExif();

    public abstract long doGetAudioStreamDuration();

    public abstract long doGetVideoStreamDuration();

    public abstract Bitmap doGetVideoFrame(float pos, int outWidth, int outHeight);

    public abstract int doconcatVideo(MTMVMediaParam param);

    public abstract int doGenerateThumb(String src, String conf, double[] pos, int outSize);

    public abstract int stripVideo(String input, String output, float startPos, float endPos);

    public abstract double doGetVideoDuration();

    /** The frame at pos seconds, or null when none could be read. */
    public abstract Bitmap getFrame(float pos);

    public abstract int getVideoRGBAFrameSize();

    public abstract int seekGetFrame(float offset);

    public abstract int startGetFrame(int outWidth, int outHeight);

    public abstract int stopGetFrame();

    public abstract int getFrameAmount();

    public abstract int getVideoFormat();

    public abstract HashMap<String, String> getMetadata();

    public abstract int scale(float scale);

    public abstract int cut(float start, float end);

    public abstract int externalFrameProcess(String fragment);

    public abstract int addConcatVideo(String files);

    public abstract int setExternalFrameProcessFPS(int fps);

    public abstract int doremuxStripMedia(String input, String output, int streamBits);

    public abstract int doReverseVideo(MTMVMediaParam param);

    public abstract int doReverseVideo(String out, int channel);

    public abstract boolean doCutVideo(MTMVMediaParam param);

    public abstract void setEnableStatistics(boolean enable);

    public abstract String getStatisticsJson();

    public abstract int setFrameExternalProcessCallback(MediaFilter.FrameExternalProcessCallback callback);

    public abstract void setEnableHardwareDecoder(boolean enable);

    public abstract void setEnableHardwareEncoder(boolean enable);

    public abstract int setEncodeCodecId(int codecId);

    public abstract int setEncodeProfile(int profile);

    public abstract long _getVideoBitrate();

    public abstract long _getAudioBitrate();

    public abstract String doGetCodecName(int avMediaType);

    public abstract int doGetStreamNum();

    public abstract void addCombineAudioSrcFile(String fileName, boolean startNew, float volumeGain);

    public abstract int doCombineMedia(String video, String out);

    public abstract boolean addMetadata(String profileKey, String profileValue, HashMap<String, String> profileMaps);

    public abstract int convertAudio(String src, String dst, int srcSampleRate, int srcChannelLayout, int dstSampleRate, float volumeGain);

    public abstract void initResample(int inSampleRate, int inChannelLayout, int inBitsPerChannel, int outSampleRate, int outChannelLayout, int outBitsPerChannel);

    public abstract int resample(byte[] input, int inLen, byte[] out, int[] outLen);

    public abstract byte[] resample(byte[] input, int inLen, int[] outLen);

    public abstract int getNextResampleOutBufferSizeWithNextInputSamples(int inLen);

    public abstract int getNextResampleOutBufferSizeWithNextInputSize(int inLen);

    public abstract float doGetAverFramerate();

    public abstract int pictureVideo(String inFile, String outFile, float duration);
}
