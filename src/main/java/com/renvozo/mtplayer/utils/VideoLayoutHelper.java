/*
 * Computes the on-screen size for a video surface from the window size, the video's coded size,
 * sample aspect ratio, rotation and a layout mode. getVideoLayoutSize swaps dimensions for quarter
 * turns, takes the display's physical size when the window size is negative, and derives a display
 * ratio. It then keeps the native size, fits inside, covers with overflow, or stretches to the
 * window.
 */
package com.renvozo.mtplayer.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class VideoLayoutHelper {
    private static final String TAG = "VideoLayoutHelper";
    /**
     * Video origin layout
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    /**
     * Video will fit the screen
     */
    public static final int VIDEO_LAYOUT_SCALE = 1;
    /**
     * Video will be stretched to the whole screen
     */
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    /**
     * Video will be cropped
     */
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public static final int VIDEO_LAYOUT_SPECIFIC = 4;

    /**
     * getRealMetrics reports the full physical display size, including areas the app's resource
     * metrics leave out.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealResolution(Context context) {
        Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getRealMetrics(dm);
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Looks up getRawWidth and getRawHeight on Display by reflection; any exception falls through
     * to the resource DisplayMetrics size.
     */
    private static Pair<Integer, Integer> getRealResolutionOnOldDevice(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Method rawWidth = Display.class.getMethod("getRawWidth");
            Method rawHeight = Display.class.getMethod("getRawHeight");
            int realWidth = (int) rawWidth.invoke(display);
            int realHeight = (int) rawHeight.invoke(display);
            return new Pair<>(realWidth, realHeight);
        } catch (Exception ignore) {
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static Pair<Integer, Integer> getResolution(Context context) {
        return getRealResolution(context);
    }

    /**
     * @param context Context will be used
     * @param type One of the these:
     *             {@link VideoLayoutHelper#VIDEO_LAYOUT_ORIGIN},
     *             {@link VideoLayoutHelper#VIDEO_LAYOUT_STRETCH},
     *             {@link VideoLayoutHelper#VIDEO_LAYOUT_SCALE},
     *             {@link VideoLayoutHelper#VIDEO_LAYOUT_ZOOM},
     * @param windowWidth width of the Surface
     * @param windowHeight height of the Surface
     * @param videoWidth width of the original Video
     * @param videoHeight height of the original Video
     * @param videoSarNum video aspect ration numerator
     * @param videoSarDen video aspect ration denominator
     *
     * @return return layout size
     */
    public static int[] getVideoLayoutSize(Context context, int type,
                                           int windowWidth, int windowHeight,
                                           int videoWidth, int videoHeight,
                                           int videoSarNum, int videoSarDen, int videoRotateDegree) {
        final int vw, vh;
        final int videoSarN, videoSarD;

        // A 90 or 270 degree rotation of either sign shows the frame sideways, so size and SAR
        // terms swap: 1920x1080 at 90 degrees is laid out as 1080x1920.
        if (Math.abs(videoRotateDegree) == 90 || Math.abs(videoRotateDegree) == 270) {
            vw = videoHeight;
            vh = videoWidth;
            videoSarN = videoSarDen;
            videoSarD = videoSarNum;
        } else {
            vw = videoWidth;
            vh = videoHeight;
            videoSarN = videoSarNum;
            videoSarD = videoSarDen;
        }

        // Only negative values trigger the display lookup; zero is used as given.
        if (windowWidth < 0 || windowHeight < 0) {
            Pair<Integer, Integer> resolution = getResolution(context);
            windowWidth = resolution.first;
            windowHeight = resolution.second;
        }

        final float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio;

        // A non-positive video dimension returns null, which callers must handle; a non-positive
        // SAR term means square pixels.
        if (vw <= 0 || vh <= 0) {
            return null;
        } else if (videoSarN <= 0 || videoSarD <= 0) {
            videoRatio = vw / (float) vh;
        } else {
            // Display aspect is storage aspect times SAR: 720x576 with SAR 16:15 gives 1.25 * 16 /
            // 15 ≈ 1.333.
            videoRatio = vw / (float) vh * videoSarN / videoSarD;
        }

        int resultWidth;
        int resultHeight;

        // ORIGIN keeps the video's own height only when the video is smaller than the window on
        // both sides, with width from the display ratio; otherwise ORIGIN falls to the fit branch.
        if (type == VIDEO_LAYOUT_ORIGIN && (vw < windowWidth && vh < windowHeight)) {
            resultHeight = vh;
            resultWidth = (int) (vh * videoRatio);
            DebugLog.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ORIGIN");
        } else if (type == VIDEO_LAYOUT_ZOOM) {
            resultWidth = windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            resultHeight = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
            DebugLog.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ZOOM");
        } else {
            // SCALE, SPECIFIC, any other type and oversized ORIGIN fit inside the window; STRETCH
            // takes the full window. Window 1920x1080 with a 4:3 video: 1.778 > 1.333, so height
            // 1080 and width 1080 * 1.333 = 1440.
            final boolean shouldBeStretch = (type == VIDEO_LAYOUT_STRETCH);
            if (shouldBeStretch || windowRatio < videoRatio) {
                resultWidth = windowWidth;
            } else {
                resultWidth = (int) (windowHeight * videoRatio);
            }

            if (shouldBeStretch || windowRatio > videoRatio) {
                resultHeight = windowHeight;
            } else {
                resultHeight = (int) (windowWidth / videoRatio);
            }
            DebugLog.d(TAG, "setVideoLayout to VIDEO_LAYOUT_STRETCH");
        }

        DebugLog.dfmt(TAG, "VIDEO: %dx%dx%f[SAR:%d:%d], LP: %dx%d, Window: %dx%dx%f, Rotation:%d",
                vw, vh, videoRatio, videoSarN, videoSarD, resultWidth, resultHeight, windowWidth, windowHeight, windowRatio, videoRotateDegree);
        return new int[]{resultWidth, resultHeight};
    }
}
