// Stand-in for the media tools SDK's file probe (com.renvozo.media.tools.editor.MVEditorTool,
// backed by the SDK's native demuxer, which no registry serves): it reads a video file's frame
// rate, duration, size and rotation, here through Android's MediaMetadataRetriever.
package com.renvozo.media.tools.editor;

import android.content.Context;
import android.media.MediaMetadataRetriever;

public class MVEditorTool {

    /** What the probe reads from a video file; the duration is in seconds. */
    public static class VideoPropertyInfo {
        private final float frameRate;
        private final float duration;
        private final int width;
        private final int height;
        private final int videoRotation;

        VideoPropertyInfo(float frameRate, float duration, int width, int height, int videoRotation) {
            this.frameRate = frameRate;
            this.duration = duration;
            this.width = width;
            this.height = height;
            this.videoRotation = videoRotation;
        }

        public float getFrameRate() {
            return frameRate;
        }

        public float getDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The width as shown, after the rotation (90 and 270 swap width and height). */
        public int getShowWidth() {
            return videoRotation % 180 == 0 ? width : height;
        }

        /** The height as shown, after the rotation. */
        public int getShowHeight() {
            return videoRotation % 180 == 0 ? height : width;
        }

        public int getVideoRotation() {
            return videoRotation;
        }
    }

    /** Null when the file cannot be opened or holds no video. */
    public static VideoPropertyInfo extractVideoPropertyInfo(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (width <= 0 || height <= 0) {
                return null;
            }
            long durationMs = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int frames = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            float frameRate = durationMs > 0 && frames > 0 ? frames * 1000f / durationMs : 0f;
            return new VideoPropertyInfo(frameRate, durationMs / 1000f, width, height, rotation);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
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
