package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.GestureDetector;

public final class TouchGestureState {

    public int gestureState = 0;
    public float startDistance;
    public float distance;
    public float startX;
    public float startY;
    public float tapX;
    public float tapY;
    public boolean dragging;
    public boolean zoomIn;
    public float lastScale;

    public GestureDetector gestureDetector;
    public boolean gestureEnabled;
    public boolean multiTouchEnabled;
    public final BaseTouchEventHelper.TouchListener touchListener;

    /**
     * Gesture detection requires targetSdkVersion 19 or higher, and multi-touch requires 23 or
     * higher.
     */
    public TouchGestureState(Context context,
                      BaseTouchEventHelper.TouchListener touchListener) {
        this.touchListener = touchListener;
        ApplicationInfo info = context.getApplicationInfo();
        int version = info.targetSdkVersion;
        if (version > 18) {
            gestureEnabled = true;
            if (gestureDetector == null) {
                TouchGestureListener gestureListener = new TouchGestureListener(this);
                gestureDetector = new GestureDetector(context, gestureListener, null);
            }
        }
        if (version > 22) {
            multiTouchEnabled = true;
        }
    }

    public boolean isGestureActive() {
        return gestureState != 0;
    }

    /**
     * While a gesture is active, the result moves away from 1 by half the relative distance
     * change. E.g. startDistance 200, distance 100, zoomIn true gives 1 + |1 − 0.5| × 0.5 = 1.25.
     * A starting distance of 44 or less gives 1.
     */
    public float getScale() {
        if (isGestureActive()) {
            boolean zoomIn = this.zoomIn && distance < startDistance
                    || !this.zoomIn && distance > startDistance;
            float scale = Math.abs(1.0f - distance / startDistance) * 0.5f;
            if (startDistance <= 44) {
                return 1.0f;
            }
            return zoomIn ? (1.0f + scale) : (1.0f - scale);
        }
        // When inactive, this is the plain ratio, or 1 when startDistance is not positive.
        return startDistance > 0 ? (distance / startDistance) : 1.0f;
    }
}
