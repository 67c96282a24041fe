package com.renvozo.media.tools.filter;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Stand-in for the maker's native media filter (a JNI video decoder/encoder; no registry serves it
 * and no native library ships here). It decodes nothing: open fails, every job answers -1 and every
 * property reads 0, which the editor reports as "could not open" or "edit failed".
 */
public class MediaFilter {
    private static final int ERROR = -1;

    /** Called by the native side with frames to process outside it. */
    public interface FrameExternalProcessCallback {
        int onFrameProcess(int textureId, int width, int height, long timestamp);
    }

    public static long CreateJniCallBack(Object editor) {
        return 0L;
    }

    public void init() {
    }

    public boolean open(String fileName, long callback) {
        return false;
    }

    public void close() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void abort() {
    }

    public boolean isAbort() {
        return false;
    }

    public void abortCombineMedia() {
    }

    public int getMediaRealWidth() {
        return 0;
    }

    public int getMediaRealHight() {
        return 0;
    }

    public int getMediaShowWidth() {
        return 0;
    }

    public int getMeidaShowHight() {
        return 0;
    }

    public int getMediaRotate() {
        return 0;
    }

    public int getMediaExif() {
        return 0;
    }

    public long getMediaVideoRate() {
        return 0L;
    }

    public long getMediaAudioRate() {
        return 0L;
    }

    public long getVideoStreamDuration() {
        return 0L;
    }

    public long getAudioStreamDuration() {
        return 0L;
    }

    public double getMediaDuration() {
        return 0.0;
    }

    public float getAverFrameRate() {
        return 0f;
    }

    public float[] getConcatSegmentDuration() {
        return new float[0];
    }

    public void setNeedFillAudioTrack(boolean need) {
    }

    public void setEnableFastStart(boolean enable) {
    }

    public int getFrameRGBASize(int[] outWidth, int[] outHeight) {
        return ERROR;
    }

    public int getFrameRGBAData(float pos, ByteBuffer buffer, int outWidth, int outHeight) {
        return ERROR;
    }

    public int getFrame(float pos, ByteBuffer buffer) {
        return ERROR;
    }

    public int seekGetFrame(float offsetMs) {
        return ERROR;
    }

    public int startGetFrame(int outWidth, int outHeight) {
        return ERROR;
    }

    public int stopGetFrame() {
        return ERROR;
    }

    public int getFrameAmount() {
        return ERROR;
    }

    public int getVideoFormat() {
        return ERROR;
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    public void addConcatInVideo(String file) {
    }

    public int concatVideo(String outFileName, long callback) {
        return ERROR;
    }

    public int generateThumb(String src, String conf, double[] pos, int outSize, long callback) {
        return ERROR;
    }

    public int stripVideo(String input, String output, float startPos, float endPos, long callback) {
        return ERROR;
    }

    public int remuxStripMedia(String input, String output, int streamBits, long callback) {
        return ERROR;
    }

    public int combineMedia(String video, String out, String tempDir, long callback) {
        return ERROR;
    }

    public int pictureVideo(String inFile, String outFile, float duration) {
        return ERROR;
    }

    public int process() {
        return ERROR;
    }

    public int setOutFileName(String out) {
        return ERROR;
    }

    public int setOutResolution(int width, int height) {
        return ERROR;
    }

    public int setCropTime(float start, float end) {
        return ERROR;
    }

    public void setCropPos(int x, int y) {
    }

    public void setCropResolution(int width, int height) {
    }

    public void setReverseMedia(int channel) {
    }

    public void setReverseInterval(float start, float end) {
    }

    public void setScaleModel(int mode, int red, int green, int blue) {
    }

    public void setMinEage(int minEdge) {
    }

    public void setOutFrameRate(float frameRate) {
    }

    public void setOutGOP(int gop) {
    }

    public void setOutVideoBitrate(long bitrate) {
    }

    public void setWatermark(String file, int x, int y, int width, int height, float start, float duration) {
    }

    public int externalFrameProcess(String fragment) {
        return ERROR;
    }

    public int setExternalFrameProcessFPS(int fps) {
        return ERROR;
    }

    public int setFrameExternalProcessCallback(FrameExternalProcessCallback callback) {
        return ERROR;
    }

    public void setEnableStatistics(boolean enable) {
    }

    public String getStatisticsJson() {
        return "";
    }

    public void setEnableHardwareDecoder(boolean enable) {
    }

    public void setEnableHardwareEncoder(boolean enable) {
    }

    public int setEncodeCodecId(int codecId) {
        return ERROR;
    }

    public int setEncodeProfile(int profile) {
        return ERROR;
    }

    public String getcodecName(int avMediaType) {
        return "";
    }

    public int getStreamNum() {
        return 0;
    }

    public void addCombineAudioSrcFile(String fileName, boolean startNew, float volumeGain) {
    }

    public boolean addMetadata(String key, String value, HashMap<String, String> values) {
        return false;
    }

    public int convertAudio(String src, String dst, int srcSampleRate, int srcChannelLayout, int dstSampleRate, float volumeGain) {
        return ERROR;
    }

    public void initResample(int inSampleRate, int inChannelLayout, int inBitsPerChannel, int outSampleRate, int outChannelLayout, int outBitsPerChannel) {
    }

    public int resample(byte[] input, int inLen, byte[] out, int[] outLen) {
        return ERROR;
    }

    public int getNextResampleOutBufferSizeWithNextInputSamples(int inLen) {
        return ERROR;
    }

    public int getNextResampleOutBufferSizeWithNextInputSize(int inLen) {
        return ERROR;
    }
}
