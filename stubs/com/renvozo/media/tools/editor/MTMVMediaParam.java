package com.renvozo.media.tools.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's editor SDK parameter bag (not served by any registry): what an edit
 * reads - clip region and time range, output file and size, rate, rotation, reverse range,
 * scale mode colour, concat inputs and watermarks.
 */
public class MTMVMediaParam {
    public int mode;
    public int mClipX;
    public int mClipY;
    public int mClipWidth;
    public int mClipHeight;
    /** Seconds; 0 or less means "to the end". */
    public double mClipStart;
    public double mClipEnd;
    public String outFileName;
    public int outputSizeWidth;
    public int outputSizeHeight;
    public long videoOutputBitrate;
    public float reverseStart = -1f;
    public float reverseEnd;
    public int red;
    public int green;
    public int blue;
    public final List<String> concatVideo = new ArrayList<>();
    public final List<OriginWatermarkData> originWatermarks = new ArrayList<>();
    private float videoOutputFrameRate;
    private int videoOutputGOP;
    private int videoOutputRotate;
    private int minEage;

    public static class OriginWatermarkData {
        public Bitmap bitmap;
        public float x;
        public float y;
        public float w;
        public float h;
        public double rangeStart;
        public double rangeDuration;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setClipRegion(int x, int y, int width, int height, double start, double end) {
        mClipX = x;
        mClipY = y;
        mClipWidth = width;
        mClipHeight = height;
        mClipStart = start;
        mClipEnd = end;
    }

    public void setOutputfile(String fileName, int width, int height) {
        outFileName = fileName;
        outputSizeWidth = width;
        outputSizeHeight = height;
    }

    public void setVideoOutputFrameRate(float frameRate) {
        videoOutputFrameRate = frameRate;
    }

    public float getVideoOutputFrameRate() {
        return videoOutputFrameRate;
    }

    public void setVideooutputRotate(int rotate) {
        videoOutputRotate = rotate;
    }

    public void setVideoOutputBitrate(long bitrate) {
        videoOutputBitrate = bitrate;
    }

    public int getVideoOutputGOP() {
        return videoOutputGOP;
    }

    public int getMinEage() {
        return minEage;
    }
}
