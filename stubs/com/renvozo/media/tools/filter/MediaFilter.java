package com.renvozo.media.tools.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Stand-in for the maker's native media filter (a JNI video decoder/encoder; no registry serves it
 * and no native library ships here). It opens a file path or a content URI (through the app's
 * content resolver) and reads its properties and frames through Android's MediaMetadataRetriever.
 * It encodes nothing: a processed output (a cut) is the opened video written unchanged, its whole
 * range at its own size; the other encoding jobs (concat, combine...) answer -1, which the editor
 * reports as "edit failed".
 */
public class MediaFilter {
    private static final int ERROR = -1;

    /** The app's context, which the editor hands over (MTMVVideoEditor.setAndroidContext). */
    private static Context context;

    private MediaMetadataRetriever retriever;
    private String source;
    private String outFileName;
    private int width;
    private int height;
    private int rotation;
    private long videoBitrate;
    private double duration;
    private float frameRate;
    /** The frame size startGetFrame asked for; 0 keeps the displayed size. */
    private int outWidth;
    private int outHeight;

    /** Called by the native side with frames to process outside it. */
    public interface FrameExternalProcessCallback {
        int onFrameProcess(int textureId, int width, int height, long timestamp);
    }

    public static void setAndroidContext(Context androidContext) {
        context = androidContext;
    }

    public static long CreateJniCallBack(Object editor) {
        return 0L;
    }

    public void init() {
    }

    /** False when the file cannot be read or holds no video. */
    public boolean open(String fileName, long callback) {
        close();
        MediaMetadataRetriever opened = new MediaMetadataRetriever();
        try {
            if (isContentUri(fileName)) {
                opened.setDataSource(context, Uri.parse(fileName));
            } else {
                opened.setDataSource(fileName);
            }
            width = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoBitrate = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            long durationMs = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int frames = parseInt(opened.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            duration = durationMs / 1000.0;
            frameRate = durationMs > 0 && frames > 0 ? frames * 1000f / durationMs : 0f;
        } catch (RuntimeException e) {
            width = 0;
        }
        if (width <= 0 || height <= 0) {
            release(opened);
            return false;
        }
        retriever = opened;
        source = fileName;
        return true;
    }

    public void close() {
        release(retriever);
        retriever = null;
        source = null;
        outFileName = null;
        outWidth = 0;
        outHeight = 0;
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
        return width;
    }

    public int getMediaRealHight() {
        return height;
    }

    /** The width as shown, after the rotation (90 and 270 swap width and height). */
    public int getMediaShowWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getMeidaShowHight() {
        return rotation % 180 == 0 ? height : width;
    }

    public int getMediaRotate() {
        return rotation;
    }

    public int getMediaExif() {
        return 0;
    }

    public long getMediaVideoRate() {
        return videoBitrate;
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

    /** In seconds. */
    public double getMediaDuration() {
        return duration;
    }

    public float getAverFrameRate() {
        return frameRate;
    }

    public float[] getConcatSegmentDuration() {
        return new float[0];
    }

    public void setNeedFillAudioTrack(boolean need) {
    }

    public void setEnableFastStart(boolean enable) {
    }

    /** The RGBA byte count of a frame, its size written to the one-element arrays. */
    public int getFrameRGBASize(int[] outWidth, int[] outHeight) {
        if (retriever == null) {
            return ERROR;
        }
        outWidth[0] = this.outWidth > 0 ? this.outWidth : getMediaShowWidth();
        outHeight[0] = this.outHeight > 0 ? this.outHeight : getMeidaShowHight();
        return outWidth[0] * outHeight[0] * 4;
    }

    /** Writes the RGBA pixels of the frame at pos seconds, at the given size, into buffer. */
    public int getFrameRGBAData(float pos, ByteBuffer buffer, int outWidth, int outHeight) {
        if (retriever == null || outWidth <= 0 || outHeight <= 0 || buffer.capacity() < outWidth * outHeight * 4) {
            return ERROR;
        }
        Bitmap frame = retriever.getFrameAtTime(Math.round(pos * 1_000_000d), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            return ERROR;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, outWidth, outHeight, true).copy(Bitmap.Config.ARGB_8888, false);
        buffer.rewind();
        scaled.copyPixelsToBuffer(buffer);
        // The caller reads the buffer from its start, as the native side writes it in place.
        buffer.rewind();
        return 0;
    }

    public int getFrame(float pos, ByteBuffer buffer) {
        int[] frameWidth = new int[1];
        int[] frameHeight = new int[1];
        if (getFrameRGBASize(frameWidth, frameHeight) < 0) {
            return ERROR;
        }
        return getFrameRGBAData(pos, buffer, frameWidth[0], frameHeight[0]);
    }

    public int seekGetFrame(float offsetMs) {
        return ERROR;
    }

    /** Frames read after this come at outWidth x outHeight. */
    public int startGetFrame(int outWidth, int outHeight) {
        if (retriever == null) {
            return ERROR;
        }
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        return 0;
    }

    public int stopGetFrame() {
        outWidth = 0;
        outHeight = 0;
        return 0;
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

    /** Writes the opened video to the output file unchanged. */
    public int process() {
        if (retriever == null || outFileName == null) {
            return ERROR;
        }
        try (InputStream in = isContentUri(source) ? context.getContentResolver().openInputStream(Uri.parse(source))
                : new FileInputStream(source); OutputStream out = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[64 * 1024];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return ERROR;
        }
    }

    public int setOutFileName(String out) {
        if (retriever == null || out == null) {
            return ERROR;
        }
        outFileName = out;
        return 0;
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

    private static boolean isContentUri(String fileName) {
        return fileName.startsWith("content:");
    }

    private static void release(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing left to free
        }
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
