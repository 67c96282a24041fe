/*
 * Adapts the MTMVVideoEditor operations onto one MediaFilter instance. doOpen opens a source and
 * caches its size, rotation, bitrates and stream durations; the other methods then cut, reverse,
 * concatenate, combine audio, pull frames, resample audio and add watermarks through that same
 * filter. getFrameAmount, getVideoFormat, getMetadata, doClose, doCutVideo and
 * doReverseVideo(String, int) check the open flag and return an error value when no source is
 * open. Long-running native calls get a handle from MediaFilter.CreateJniCallBack(this), and
 * progress comes back through postInfo to the listener. Scratch files live under the context's
 * external cache dir, and the methods that need it throw IllegalStateException when it is missing.
 */
package com.renvozo.media.tools.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.media.tools.NativeLoader;
import com.renvozo.media.tools.filter.MediaFilter;
import com.renvozo.media.tools.utils.debug.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * MTMVVideoEditor实现类
 */
@Keep
public class VideoFilterEdit extends MTMVVideoEditor {

    private static final String TAG = "VideoFilterEdit";

    static {
        // Runs once when the class is initialized, before any instance is built or any of the
        // MediaFilter calls below can be reached.
        NativeLoader.load();
    }

    /**
     * Set from MediaFilter.open in doOpen and cleared by doClose; the methods that need an open
     * source check it first.
     */
    private boolean isOpened = false;
    /**
     * One instance serves every operation of this editor, so the setters applied here (crop,
     * resolution, reverse, bitrate, watermark) act on the same object that process, combineMedia
     * and the other calls run on.
     */
    private MediaFilter mediaFilter = new MediaFilter();

    /**
     * These fields are read from the filter only after a successful open, and the getters return
     * them as stored. After doClose or a failed later open they still hold the values of the last
     * successful open.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mShowWidth;
    private int mShowHeight;
    private int mRotation;
    private int mExif;
    private long mVideoBitrate;
    private long mAudioBitrate;
    private long mVideoStreamDuration;
    private long mAudioStreamDuration;

    /**
     * Context.getExternalCacheDir returns null when external storage is not available, so every
     * use checks for null and for isDirectory first.
     */
    private final File mCacheDir;
    /**
     * Gives each watermark PNG a distinct name within this instance (watermark_0.png,
     * watermark_1.png, ...). It is never reset, and it advances even when the PNG write fails.
     */
    private int mWatermarkNum = 0;

    public VideoFilterEdit(Context context) {
        mCacheDir = context.getExternalCacheDir();
    }

    /**
     * An already open source is closed before reopening. A fresh callback handle is made on each
     * call, and the cached properties are read only when open reports success. Any Throwable from
     * open or the getters returns false and leaves isOpened as it was.
     */
    @Override
    public boolean doOpen(String fileName) {
        if(isOpened) {
            mediaFilter.close();
        }

        Logger.d("[VideoFilterEdit]init");
        long jniCB = 0;
        jniCB = MediaFilter.CreateJniCallBack(this);
        mediaFilter.init();
        try {
            isOpened = mediaFilter.open(fileName, jniCB);
            if (isOpened) {
                mVideoWidth = mediaFilter.getMediaRealWidth();
                mVideoHeight = mediaFilter.getMediaRealHight();
                mShowWidth = mediaFilter.getMediaShowWidth();
                mShowHeight = mediaFilter.getMeidaShowHight();
                mRotation = mediaFilter.getMediaRotate();
                mExif = mediaFilter.getMediaExif();
                mVideoBitrate = mediaFilter.getMediaVideoRate();
                mAudioBitrate = mediaFilter.getMediaAudioRate();
                mVideoStreamDuration = mediaFilter.getVideoStreamDuration();
                mAudioStreamDuration = mediaFilter.getAudioStreamDuration();
                Logger.d("[VideoFilterEdit]mVideoWidth "+ mVideoWidth +" mVideoHeight "+ mVideoHeight + "mRotation" + mRotation +
                        "mVideoBitrate" + mVideoBitrate +"mAudioBitrate" + mAudioBitrate + "mediaduration " + mediaFilter.getMediaDuration());
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * When nothing is open this only logs and returns, so the filter is not closed twice.
     */
    @Override
    public void doClose() {
        if(!isOpened) {
            Logger.e("[VideoFilterEdit]Cut video err, open file first!");
            return;
        }
        mediaFilter.close();
        Logger.i("[VideoFilterEdit]video close");
        isOpened = false;
    }

    @Override
    public void pause() {
        mediaFilter.pause();
    }
    @Override
    public void resume(){
        mediaFilter.resume();
    }
    @Override
    public void abortCombineMedia() {
        mediaFilter.abortCombineMedia();
    }

    @Override
    public float[] doGetConcatSegmentDuration() {
        return mediaFilter.getConcatSegmentDuration();
    }

    @Override
    public void release() {}

    @Override
    public void doAbort() {
        mediaFilter.abort();
    }

    @Override
    public boolean doIsAborted() {
        return mediaFilter.isAbort();
    }

    @Override
    public void setNeedFillAudioTrack(boolean need) {
        mediaFilter.setNeedFillAudioTrack(need);
    }

    @Override public void setEnableFastStart(boolean enable) {
        mediaFilter.setEnableFastStart(enable);
    }

    /**
     * Makes a still-image video lasting endTime - startTime seconds from input, trims audio to
     * that range when needed, and registers it as a combine source at gain 1.0 without starting a
     * new segment. It then combines both into output. For example, startTime 2 and endTime 7 give
     * a 5-second picture video over the audio from 2 to 7. Returns 0 on success, -1 if the scratch
     * dir can't be made or combining fails, or the negative code of the failing step.
     */
    @Override
    public int muxPictureAudio(String input, String audio, String output,float startTime, float endTime) {
        if (mCacheDir == null || !mCacheDir.isDirectory()) {
            throw new IllegalStateException("muxPictureAudio try to use cache dir but it can use for now.");
        }
        // The directory name comes from the current time in milliseconds, and removeFile first
        // clears any leftover with the same name so mkdirs starts from an empty path.
        File tempFileDir = new File(mCacheDir, "mmts" + System.currentTimeMillis());
        removeFile(tempFileDir);
        if (!tempFileDir.exists()) {
            if (!tempFileDir.mkdirs()) {
                Logger.e("[VideoFilterEdit]make temp file dir failed");
                return -1;
            }
        }

        String inputClip = tempFileDir.getAbsolutePath() + File.separator + "picVideo.mp4";
        int ret = pictureVideo(input, inputClip, endTime - startTime);
        if (ret < 0) {
            Logger.e("[VideoFilterEdit]pictureVideo failed:" + ret);
            removeFile(tempFileDir);
            return ret;
        }

        // Trimming is skipped only when startTime is 0 or less and endTime is negative. For
        // example, (0, -1) uses the whole audio file, while (0, 5) trims to the first five
        // seconds.
        if(startTime > 0 || endTime >= 0){
            String audioClip = tempFileDir.getAbsolutePath() + File.separator + "picAudio.aac";
            ret = stripVideo(audio, audioClip, startTime, endTime);
            if(ret < 0){
                Logger.e("[VideoFilterEdit]stripVideo failed:" + ret);
                removeFile(tempFileDir);
                return ret;
            }
            // From here on the trimmed clip, not the caller's file, is what gets combined.
            audio = audioClip;
        }
        // Registered on the shared filter before combineMedia runs on inputClip.
        addCombineAudioSrcFile(audio, false, 1.0f);

        boolean result = combineMedia(inputClip, output);

        removeFile(tempFileDir);
        return result ? 0 : -1;
    }

    /**
     * Calls open(src) on this editor, then clips the whole show-size frame between start and end
     * with mode 1 and writes dst at that same show size. Returns 0 when cutVideo(param) succeeds,
     * else -1.
     */
    @Override
    public int cutVideo(String src, String dst, float start, float end) {
        Log.d(TAG,"Deprecated cutVideo start");
        boolean isOpenedBK = open(src);
        if (isOpenedBK == false) {
            Log.e(TAG,"cutVideo open file failed "+src);
            return -1;
        }
        MTMVMediaParam param = new MTMVMediaParam();
        param.setMode(1);
        param.setClipRegion(0, 0, getShowWidth(), getShowHeight(), start, end);
        param.setOutputfile(dst, getShowWidth(), getShowHeight());
        if (cutVideo(param)) {
            return 0;
        }
        return -1;
    }

    @Override
    public int doGetVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int doGetVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int doGetShowHeight() {
        return mShowHeight;
    }

    @Override
    public int doGetShowWidth() {
        return mShowWidth;
    }

    @Override
    public int doGetVideoRotation() {
        return mRotation;
    }

    @Override
    public int doGetVideoExif() {
        return mExif;
    }

    @Override
    public long doGetAudioStreamDuration(){
        return mAudioStreamDuration;
    }

    @Override
    public long doGetVideoStreamDuration() {
        return mVideoStreamDuration;
    }

    /**
     * When both outWidth and outHeight are positive, the buffer is outWidth*outHeight*4 bytes; for
     * example, 640x360 needs 921,600. Otherwise the filter's own frame size and dimensions are
     * used. ARGB_8888 stores 4 bytes per pixel, so the direct buffer exactly fills the bitmap in
     * copyPixelsFromBuffer. Returns null on a non-positive size or a negative native result.
     */
    @Override
    public Bitmap doGetVideoFrame(float pos,int outWidth, int outHeight) {
        // One-element arrays act as out parameters through which the filter reports width and
        // height.
        int[] outw = new int[1];
        int[] outh = new int[1];

        int size = 0;
        if (outWidth > 0 && outHeight > 0) {
            size = outWidth * outHeight * 4;
        } else {
            size = mediaFilter.getFrameRGBASize(outw, outh);
            if (size <= 0) {
                Logger.e("[VideoFilterEdit]size is <= 0");
                return null;
            }

            outWidth = outw[0];
            outHeight = outh[0];
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
        Logger.i("[VideoFilterEdit]w " + outWidth + "h " + outHeight + " size " + size);

        int ret = mediaFilter.getFrameRGBAData(pos, byteBuffer, outWidth, outHeight);
        if (ret < 0) {
            Logger.e("[VideoFilterEdit]Get frame data 2 Bimap null");
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(byteBuffer);
        return bmp;
    }

    /**
     * Adds every non-null path in param.concatVideo to the filter's concat inputs, then
     * concatenates into param.outFileName and returns the native result code.
     */
    @Override public int doconcatVideo(MTMVMediaParam param) {

        for(String concatFile : param.concatVideo){
            if(concatFile != null) {
                Logger.e("[VideoFilterEdit]concatFile " + concatFile);
                mediaFilter.addConcatInVideo(concatFile);
            }
        }
        long jniCB = 0;
        jniCB = MediaFilter.CreateJniCallBack(this);
        int ret = mediaFilter.concatVideo(param.outFileName, jniCB);
        return ret;


    }

    @Override public int doGenerateThumb(String src, String conf, double[] pos, int outSize)
    {
        long cb = MediaFilter.CreateJniCallBack(this);
        return mediaFilter.generateThumb(src, conf, pos, outSize, cb);
    }

    /**
     * Also used by muxPictureAudio to cut the audio range into the scratch directory.
     */
    @Override
    public int stripVideo(String input, String output, float startPos, float endPos) {
        long jniCB = 0;
        jniCB = MediaFilter.CreateJniCallBack(this);
        return mediaFilter.stripVideo(input, output, startPos, endPos, jniCB);
    }

    @Override public double doGetVideoDuration() {
        return mediaFilter.getMediaDuration();
    }

    /**
     * Unlike doGetVideoFrame, no output size can be asked for. Only the reported dimensions are
     * kept, and the byte count is recomputed as width*height*4 so it matches the ARGB_8888 bitmap
     * it is copied into.
     */
    @Override
    public Bitmap getFrame(float pos) {
        int[] outw = new int[1];
        int[] outh = new int[1];

        int size = mediaFilter.getFrameRGBASize(outw, outh);

        if (size < 0) {
            return null;
        }

        int outWidth = outw[0];
        int outHeight = outh[0];

        size = outWidth * outHeight * 4;

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
        Logger.i("[VideoFilterEdit]w " + outWidth + "h " + outHeight + " size " + size);

        int ret = mediaFilter.getFrame(pos, byteBuffer);
        if (ret < 0) {
            Logger.e("[VideoFilterEdit]getFrame failed");
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(byteBuffer);
        return bmp;
    }

    /**
     * Returns the filter's RGBA byte count; the width and height it reports are discarded.
     */
    @Override
    public int getVideoRGBAFrameSize() {
        int[] outw = new int[1];
        int[] outh = new int[1];

        int rgbaSize = mediaFilter.getFrameRGBASize(outw, outh);
        return rgbaSize;
    }

    /**
     * The offset is multiplied by 1000 before the call, so 1.5 is passed as 1500.0.
     */
    @Override
    public int seekGetFrame(float offset) {
        int ret = mediaFilter.seekGetFrame(offset  * 1000);
        return ret;
    }

    @Override
    public int startGetFrame(int outWidth, int outHeight) {
        int ret = mediaFilter.startGetFrame(outWidth, outHeight);
        return ret;
    }

    @Override
    public int stopGetFrame() {
        int ret = mediaFilter.stopGetFrame();
        return ret;
    }

    /**
     * -1 is returned without touching the filter when no source is open.
     */
    @Override
    public int getFrameAmount() {
        if(isOpened == false) {
            Logger.e("VideoFilterEdit","video not opened(getFrameAmount)" );
            return -1;
        }
        return mediaFilter.getFrameAmount();
    }

    @Override
    public int getVideoFormat()
    {
        if(isOpened == false) {
            Logger.e("VideoFilterEdit","video not opened(getFrameAmount)" );
            return -1;
        }
        return mediaFilter.getVideoFormat();
    }

    /**
     * null, not an empty map, signals that no source is open.
     */
    @Override
    public HashMap<String,String>getMetadata(){
        if(isOpened == false) {
            Logger.e("VideoFilterEdit","video not opened");
            return null;
        }
        return mediaFilter.getMetadata();
    }
    /**
     * The new size is the filter's current show size times scale, truncated toward zero. For
     * example, 1280x720 at 0.5 gives 640x360, and at 0.333 gives 426x239.
     */
    @Override
    public int scale(float scale){
        int newWidth = (int)((float)mediaFilter.getMediaShowWidth()*scale);
        int newHight = (int)((float)mediaFilter.getMeidaShowHight()*scale);
        return mediaFilter.setOutResolution(newWidth, newHight);
    }

    @Override
    public int cut(float start,float end){
        return mediaFilter.setCropTime(start, end);
    }


    @Override
    public int externalFrameProcess(String fragment) {
        int ret;
        ret = mediaFilter.externalFrameProcess(fragment);
        return ret;
    }

    /**
     * A null name gives -1; otherwise 0 is returned whatever the filter does with the path.
     */
    @Override
    public int addConcatVideo(String files){
        if(files == null) {
            Logger.e("[VideoFilterEdit]file name  null");
            return -1;
        }
        mediaFilter.addConcatInVideo(files);
        return 0;
    }

    @Override
    public int setExternalFrameProcessFPS(int fps) {
        return mediaFilter.setExternalFrameProcessFPS(fps);
    }

    @Override
    public int doremuxStripMedia(
            String input,
            String output,
            int streamBits)
    {
        long jniCB = MediaFilter.CreateJniCallBack(this);
        return mediaFilter.remuxStripMedia(input, output, streamBits, jniCB);
    }

    /**
     * Unlike the two-argument overload, it neither checks isOpened nor sets an output name. It
     * applies param through outParameterAssm and returns process's code.
     */
    @Override public int doReverseVideo(MTMVMediaParam param)
    {
        outParameterAssm(param);
        int ret = mediaFilter.process();
        if(ret < 0) {
            Logger.e("[VideoFilterEdit]Reverse err!");
        }
        return ret;
    }

    /**
     * The output name is set before the reverse channel, and both are set before process runs.
     */
    @Override
    public int doReverseVideo(String out, int channel) {
        if(isOpened == false) {
            Logger.e("[VideoFilterEdit]video not opened" );
            return -1;
        }
        mediaFilter.setOutFileName(out);
        mediaFilter.setReverseMedia(channel);
        return mediaFilter.process();
    }

    /**
     * The output bitrate is set first, then the output name, and a negative result there stops the
     * cut. The rest of param is then applied and process runs. Only a return of exactly 0 from
     * process counts as success.
     */
    @Override
    public boolean doCutVideo(MTMVMediaParam param) {

        if(isOpened == false) {
            Logger.e("[VideoFilterEdit]Cut video err, open file first!");
            return false;
        }

        String out = param.outFileName;

        Logger.d("[VideoFilterEdit]Set out file name: "+ out);

        long outBitrate = param.videoOutputBitrate;

        mediaFilter.setOutVideoBitrate(outBitrate);

        int ret = mediaFilter.setOutFileName(out);
        if(ret < 0) {
            Logger.e("[VideoFilterEdit]Open out file err!");
            return false;
        }

        outParameterAssm(param);

        ret = mediaFilter.process();
        if(ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies the settings in param onto the shared filter before process. Each setting is gated so
     * that a negative or zero value leaves the filter's own value in place.
     */
    private void outParameterAssm(MTMVMediaParam param) {
        int clipx = param.mClipX;
        int clipy = param.mClipY;
        // A negative x or y skips the crop position, so -1 can mean "not set".
        if(clipx >= 0 && clipy >= 0){
            mediaFilter.setCropPos(clipx, clipy);
        }
        int clipw = param.mClipWidth;
        int cliph = param.mClipHeight;
        // The crop size is applied only when both sides are positive.
        if(clipw > 0 && cliph > 0){
            mediaFilter.setCropResolution(clipw, cliph);
        }

        // A positive reverseEnd turns on reverse mode 2 over [reverseStart, reverseEnd].
        if(param.reverseEnd > 0.0f){
            mediaFilter.setReverseMedia(2);
            mediaFilter.setReverseInterval(param.reverseStart, param.reverseEnd);
        }

        int outw = param.outputSizeWidth;
        int outh = param.outputSizeHeight;
        if(outw > 0 && outh > 0){
            mediaFilter.setOutResolution(outw, outh);
        }

        // An end of 0 or less, or Double.MAX_VALUE, means "to the end" and is replaced by the full
        // media duration. This writes back into param; for example, mClipEnd 0 on a 12.5-second
        // file becomes 12.5.
        double cutEnd = param.mClipEnd;
        if(cutEnd <= 0 || cutEnd == Double.MAX_VALUE){
            param.mClipEnd = mediaFilter.getMediaDuration();
        }

        double cutStart = param.mClipStart;
        cutEnd = param.mClipEnd;
        // The range is narrowed from double to float for the filter.
        if(cutStart >= 0 && cutEnd > 0) {
            mediaFilter.setCropTime((float) cutStart, (float) cutEnd);
        }

        if (param.red > 0 || param.green > 0 || param.blue > 0) {
            mediaFilter.setScaleModel(param.getMode(), param.red, param.green, param.blue);
        }
        mediaFilter.setScaleModel(param.mode, param.red, param.green, param.blue);

        if(param.reverseStart >= 0 && param.reverseEnd > 0){
            mediaFilter.setReverseMedia(2);
            mediaFilter.setReverseInterval(param.reverseStart, param.reverseEnd);
        }
        // Minimum edge, frame rate and GOP are each applied only when positive.
        if(param.getMinEage() > 0){
            mediaFilter.setMinEage(param.getMinEage());
        }
        if(param.getVideoOutputFrameRate() > 0){
            mediaFilter.setOutFrameRate(param.getVideoOutputFrameRate());
        }
        if(param.getVideoOutputGOP() > 0){
            mediaFilter.setOutGOP(param.getVideoOutputGOP());
        }

        // Each watermark goes through addWatermark, which writes its bitmap as a PNG in the cache
        // dir and truncates position and size to int.
        for (MTMVMediaParam.OriginWatermarkData watermarkData : param.originWatermarks) {
            addWatermark(
                    watermarkData.bitmap,
                    watermarkData.x,
                    watermarkData.y,
                    watermarkData.w,
                    watermarkData.h,
                    watermarkData.rangeStart,
                    watermarkData.rangeDuration
            );
        }
    }

    @Override
    public void setEnableStatistics(boolean enable) {
        mediaFilter.setEnableStatistics(enable);
    }

    @Override
    public String getStatisticsJson() {
        return mediaFilter.getStatisticsJson();
    }

    @Override
    public int setFrameExternalProcessCallback(MediaFilter.FrameExternalProcessCallback callback) {
        return mediaFilter.setFrameExternalProcessCallback(callback);
    }

    @Override
    public void setEnableHardwareDecoder(boolean enable) {
        mediaFilter.setEnableHardwareDecoder(enable);
    }

    @Override
    public void setEnableHardwareEncoder(boolean enable) {
        mediaFilter.setEnableHardwareEncoder(enable);
    }

    @Override
    public int setEncodeCodecId(int codecId) {
        return mediaFilter.setEncodeCodecId(codecId);
    }

    @Override
    public int setEncodeProfile(int profile) {
        return mediaFilter.setEncodeProfile(profile);
    }

    @Override
    public long _getVideoBitrate() {
        return mVideoBitrate;
    }

    @Override
    public long _getAudioBitrate() {
        return mAudioBitrate;
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. listFiles returns
     * null on an I/O error, in which case only the directory delete is tried. Delete results are
     * ignored.
     */
    private void removeFile(File file) {
        if (!file.exists()) return;

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    removeFile(f);
                }
            }
            file.delete();
        }
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 当不需要回调函数的时候使用该变量，关闭掉功能
     */
    private static boolean noNotifyInfo = false;

    /**
     * 回调函数
     */
    public void postInfo(int type, double arg1, double arg2) {
        // The listener is fetched under a lock on the class object, which all instances share.
        // Dispatch then happens outside the lock on the calling thread.
        if (noNotifyInfo) {
            return;
        }
        final Reference<MTMVVideoEditorListener> listener;

        synchronized (com.renvozo.media.tools.editor.VideoFilterEdit.class) {
            if (getListener() == null) {
                Logger.w("[VideoFilterEdit]_postInfo getListener() == null return");
                return;
            }

            listener = new WeakReference<MTMVVideoEditorListener>(getListener());
        }
        // Type codes map to listener calls: 1 began, 2 progress with arg1 and arg2, 3 ended, 4
        // canceled, 5 failed with arg1 and arg2. Any other type is ignored.
        if (type == 1) {
            if (listener.get() != null) {
                MTMVVideoEditor.MTMVVideoEditorListener l = listener.get();
                if (l != null) {
                    l.videoEditorProgressBegan((MTMVVideoEditor) this);
                }
            }
        } else if (type == 2) {
            if (listener.get() != null) {
                MTMVVideoEditor.MTMVVideoEditorListener l = listener.get();
                if (l != null) {
                    l.videoEditorProgressChanged((MTMVVideoEditor) this, arg1, arg2);
                }
            }
        } else if (type == 3) {
            if (listener.get() != null) {
                MTMVVideoEditor.MTMVVideoEditorListener l = listener.get();
                if (l != null) {
                    l.videoEditorProgressEnded((MTMVVideoEditor) this);
                }
            }
        } else if (4 == type) {
            if (listener.get() != null) {
                MTMVVideoEditor.MTMVVideoEditorListener l = listener.get();
                if (l != null) {
                    l.videoEditorProgressCanceled((MTMVVideoEditor) this);
                }
            }
        } else if (5 == type) {
            if (listener.get() != null) {
                MTMVVideoEditor.MTMVVideoEditorListener l = listener.get();
                if (l != null) {
                    l.notifyEditFailed(this, arg1, arg2);
                }
            }
        }
    }

    @Override
    public String doGetCodecName(int avMediaType) {
        return mediaFilter.getcodecName(avMediaType);
    }

    @Override
    public int doGetStreamNum() {
        return mediaFilter.getStreamNum();
    }

    /**
     * A null name is dropped with a log instead of being passed to the filter.
     */
    @Override
    public void addCombineAudioSrcFile(String fileName, boolean startNew, float volumeGain) {
        if(fileName == null){
            Logger.e("[VideoFilterEdit]audio source file name is null");
            return;
        }
        mediaFilter.addCombineAudioSrcFile(fileName, startNew, volumeGain);

    }

    /**
     * The callback handle is created before the cache-dir check. The scratch path passed to
     * combineMedia ends with a separator, so the filter can append file names to it. The scratch
     * directory is removed after combineMedia returns.
     */
    @Override
    public int doCombineMedia(String video, String out) {
        long jniCB = 0;
        jniCB = MediaFilter.CreateJniCallBack(this);
        if (mCacheDir == null || !mCacheDir.isDirectory()) {
            throw new IllegalStateException("doCombineMedia try to use cache dir but it can use for now.");
        }
        File tempFileDir = new File(mCacheDir, "mmts" + System.currentTimeMillis());
        removeFile(tempFileDir);
        if (!tempFileDir.exists()) {
            if (!tempFileDir.mkdirs()) {
                Logger.e("[VideoFilterEdit]make temp file dir failed");
                return -1;
            }
        }
        String filePath = tempFileDir.getAbsolutePath() + File.separator;
        int ret = mediaFilter.combineMedia(video, out, filePath, jniCB);
        removeFile(tempFileDir);
        return ret;
    }

    @Override
    public boolean addMetadata(String profileKey, String profileValue, HashMap<String,String> profileMaps) {
        return mediaFilter.addMetadata(profileKey, profileValue, profileMaps);
    }

    /**
     * -99 is returned only when mediaFilter is null; otherwise the filter's own code comes back.
     */
    @Override
    public int convertAudio(String src, String dst, int src_sampleRate, int src_chanelLayout, int dis_sampleRate, float volumeGain) {
        int ret = -99;
        if (mediaFilter != null) {
            ret = mediaFilter.convertAudio(src, dst, src_sampleRate, src_chanelLayout, dis_sampleRate, volumeGain);
        }
        return ret;
    }

    @Override
    public void initResample(int i_sampleRate,int i_chanelLayout, int i_bitsPerChannel, int o_sampleRate, int o_chanelLayout, int o_bitsPerChannel){
        if (mediaFilter != null) {
             mediaFilter.initResample(i_sampleRate, i_chanelLayout, i_bitsPerChannel, o_sampleRate, o_chanelLayout, o_bitsPerChannel);
        }
    }

    @Override
    public int resample(byte[] input, int in_len,byte[] out,int[] out_len){
        int ret = -1;
        if (mediaFilter != null) {
            ret = mediaFilter.resample(input, in_len, out, out_len);
        }
        return ret;
    }

    /**
     * Allocates exactly the output size the filter predicts for in_len input bytes, and returns
     * the array only when the reported length is in (0, predicted]. The array may be longer than
     * the data, so callers must read out_len[0]. For example, a prediction of 4096 with a report
     * of 3840 returns 4096 bytes, of which the first 3840 are valid. Returns null on any failure.
     */
    @Override
    public byte[] resample(byte[] input,int in_len, int[] out_len){
        byte[] out = null;
        if (mediaFilter != null) {
            int retSize = mediaFilter.getNextResampleOutBufferSizeWithNextInputSize(in_len);
            if (retSize > 0) {
                out = new byte[retSize];
                int ret = mediaFilter.resample(input, in_len, out, out_len);
                if (ret >= 0 && out_len[0] > 0 && out_len[0] <= retSize){
                    return out;
                } else {
                    out = null;
                    Logger.e("[VideoFilterEdit]resample failed");
                }
            }else {
                Logger.e("[VideoFilterEdit]getNextResampleOutBufferSizeWithNextInputSize failed");
            }
        }
        return out;
    }

    @Override
    public int getNextResampleOutBufferSizeWithNextInputSamples(int in_len){
        int ret = -1;
        if (mediaFilter != null) {
            ret = mediaFilter.getNextResampleOutBufferSizeWithNextInputSamples(in_len);
        }
        return ret;
    }

    @Override
    public int getNextResampleOutBufferSizeWithNextInputSize(int in_len){
        int ret = -1;
        if (mediaFilter != null) {
            ret = mediaFilter.getNextResampleOutBufferSizeWithNextInputSize(in_len);
        }
        return ret;
    }

    @Override
    public float doGetAverFramerate(){
        return mediaFilter.getAverFrameRate();
    }

    /**
     * Writes the bitmap as a PNG in the cache dir, then registers it with the filter at the given
     * rectangle and time range. Coordinates are truncated to int and times narrowed to float. A
     * null bitmap only logs, and a missing cache dir throws. On a failed write the file is
     * deleted, so the exists check below skips setWatermark.
     */
    public void addWatermark(Bitmap bitmap,float startX,float startY,float w,float h,double start,double duration) {
        if (bitmap == null) {
            Logger.e("[VideoFilterEdit]WatermarkFile bitmap is null");
            return;
        }
        if (mCacheDir == null || !mCacheDir.isDirectory()) {
            throw new IllegalStateException("Water mark try to use cache dir but it can use for now.");
        }

        String watermarkName = "watermark_" + String.valueOf(mWatermarkNum) + ".png";
        mWatermarkNum++;
        File watermarkFile = new File(mCacheDir, watermarkName);
        // Built with "/" rather than from watermarkFile, but it names the same location.
        String filePath = mCacheDir + "/" + watermarkName;
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!written) {
            Logger.e("[VideoFilterEdit]WatermarkFile write failed " + filePath);
            watermarkFile.delete();
        }
        Logger.d("[VideoFilterEdit]WatermarkFile  " + filePath  + " x:" + startX + "y:" + startY + "w:" + w + "h:" + h + "start:" + start + "duration " + duration);
        if (watermarkFile.exists()) {
            mediaFilter.setWatermark(filePath,(int)startX,(int)startY,(int)w,(int)h,(float)start,(float)duration);
        }
    }

    /**
     * -99 is returned only when mediaFilter is null; muxPictureAudio treats any negative result as
     * failure.
     */
    @Override
    public int pictureVideo(String inFile, String outFile, float duration){
        int ret = -99;
        if(mediaFilter !=null){
            ret = mediaFilter.pictureVideo(inFile,outFile,duration);
        }
        return ret;
    }

    public enum MTVideoImportSizeMode {
        MT_IMPORT_MAX_SIZE,
        MT_IMPORT_MIN_SIZE,
        MT_IMPORT_MIN_SIZE_MULTIPLE_16,
        MT_IMPORT_FREE
    }

    public enum MeiPaiWaterMarkType {
        WATERMARK_NONE,
        WATERMARK_TOP_LEFT,
        WATERMARK_TOP_RIGHT,
        WATERMARK_BOTTOM_LEFT,
        WATERMARK_BOTTOM_RIGHT
    }
}
