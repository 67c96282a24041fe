/*
 * Reads a video file's properties through the media tools editor and copies them into a
 * VideoClipInfo. The duration reported by the editor is multiplied by 1000 and truncated to a
 * long, and the time taken by the extraction is logged.
 */
package com.renvozo.library.mtmediakit.utils;

import app.analytics.Logger2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

public final class MVEditorTool {

    /**
     * Returns null when context is null, when path is null or empty, or when the editor cannot
     * open the file; in each of those cases a warning is logged.
     */
    public static VideoClipInfo extractVideoClipInfo(Context context, String path) {

        long startTime = System.currentTimeMillis();
        if (context == null || TextUtils.isEmpty(path)) {
            Logger2.warn(MVEditorTool.class.getSimpleName(), "cannot extractClipPropertyInfo, path is not exist:" + path);
            return null;
        }

        com.renvozo.media.tools.editor.MVEditorTool.VideoPropertyInfo propertyInfo = com.renvozo.media.tools.editor.MVEditorTool.extractVideoPropertyInfo(context, path);
        if (propertyInfo == null) {
            Logger2.warn(MVEditorTool.class.getSimpleName(), "cannot extractClipPropertyInfo, open fail, path:" + path);
            return null;
        }

        VideoClipInfo fileInfo = new VideoClipInfo();
        fileInfo.setFrameRate(propertyInfo.getFrameRate());
        // The float product is truncated by the cast; for example, a duration of 2.5 is stored as
        // 2500.
        fileInfo.setFileDuration((long) (propertyInfo.getDuration() * 1000.0f));
        fileInfo.setWidth(propertyInfo.getWidth());
        fileInfo.setHeight(propertyInfo.getHeight());
        fileInfo.setShowWidth(propertyInfo.getShowWidth());
        fileInfo.setShowHeight(propertyInfo.getShowHeight());
        fileInfo.setVideoRotation(propertyInfo.getVideoRotation());

        // Logs the wall-clock milliseconds elapsed since startTime, which covers the editor
        // extraction.
        Logger2.info(MVEditorTool.class.getSimpleName(), "extractVideoPropertyInfo, time:" + (System.currentTimeMillis() - startTime));

        return fileInfo;
    }

    @Keep
    public static class VideoClipInfo {
        private long mFileDuration;
        private float mFrameRate;
        private int mWidth;
        private int mHeight;
        private int mShowWidth;
        private int mShowHeight;
        private int mVideoRotation;

        public long getFileDuration() {
            return mFileDuration;
        }

        public float getFrameRate() {
            return mFrameRate;
        }

        public int getHeight() {
            return mHeight;
        }

        /**
         * Returns the int field widened to long, as getShowWidth also does.
         */
        public long getShowHeight() {
            return mShowHeight;
        }

        public long getShowWidth() {
            return mShowWidth;
        }

        public int getVideoRotation() {
            return mVideoRotation;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setFileDuration(long fileDuration) {
            mFileDuration = fileDuration;
        }

        public void setFrameRate(float frameRate) {
            mFrameRate = frameRate;
        }

        /**
         * A non-positive height is logged but still stored; the same rule applies to width.
         */
        public void setHeight(int height) {
            if (height <= 0) {
                Logger2.warn(MVEditorTool.class.getSimpleName(), "error config height:" + height);
            }
            mHeight = height;
        }

        public void setShowHeight(int showHeight) {
            mShowHeight = showHeight;
        }

        public void setShowWidth(int showWidth) {
            mShowWidth = showWidth;
        }

        public void setVideoRotation(int videoRotation) {
            mVideoRotation = videoRotation;
        }

        public void setWidth(int width) {
            if (width <= 0) {
                Logger2.warn(MVEditorTool.class.getSimpleName(), "error config width:" + width);
            }
            mWidth = width;
        }
    }
}
