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

    private static Context androidContext;

    private MTMVVideoEditorListener listener;

    /** Progress callbacks of a long edit (cut, concat, combine). */
    public interface MTMVVideoEditorListener {
        void notifyEditFailed(MTMVVideoEditor editor, double error1, double error2);

        void videoEditorProgressBegan(MTMVVideoEditor editor);

        void videoEditorProgressCanceled(MTMVVideoEditor editor);

        void videoEditorProgressChanged(MTMVVideoEditor editor, double progress, double total);

        void videoEditorProgressEnded(MTMVVideoEditor editor);
    }

    public static void setAndroidContext(Context context) {
        androidContext = context;
    }

    public static Context getAndroidContext() {
        return androidContext;
    }

    public void setListener(MTMVVideoEditorListener listener) {
        this.listener = listener;
    }

    public MTMVVideoEditorListener getListener() {
        return listener;
    }

    public boolean open(String fileName) {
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
