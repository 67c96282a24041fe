package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.GestureDetector;

/**
 * Span gesture state driven by BaseTouchEventHelper.onTouch (the same bookkeeping as Android's
 * ScaleGestureDetector): the running span, the reference span a gesture starts from, the focus,
 * and the anchored mode entered by a double tap (1) or the stylus button (2).
 */
public final class TouchGestureState {

    /** 0 = normal two-finger span; 1 = anchored after a double tap; 2 = anchored by the stylus button. */
    public int gestureMode = 0;
    /** Span at which the current gesture may start (rebased on pointer changes). */
    public float referenceSpan;
    /** Span of the latest event. */
    public float currentValue;
    /** Span of the event before the latest move. */
    public float previousValue;
    /** Anchor point of the anchored mode. */
    public float startX;
    public float startY;
    /** In anchored mode: whether the first pointer is above the anchor. */
    public boolean movingDown;
    public boolean gestureActive;
    public float focusX;
    public float focusY;

    /** Double tap detector feeding the anchored mode (targetSdkVersion 19 or higher). */
    public GestureDetector scaleDetector;
    public boolean detectorEnabled;
    /** Stylus-button anchored mode (targetSdkVersion 23 or higher). */
    public boolean twoFingerAllowed;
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
            detectorEnabled = true;
            if (scaleDetector == null) {
                TouchGestureListener gestureListener = new TouchGestureListener(this);
                scaleDetector = new GestureDetector(context, gestureListener, null);
            }
        }
        if (version > 22) {
            twoFingerAllowed = true;
        }
    }

    /** True in the anchored (one-pointer scale) mode. */
    public boolean isSingleFinger() {
        return gestureMode != 0;
    }

    public float getCurrentSpan() {
        return currentValue;
    }

    /**
     * In anchored mode the result moves away from 1 by half the relative span change. E.g.
     * previous span 200, current 100, movingDown true gives 1 + |1 − 0.5| × 0.5 = 1.25.
     * A previous span of 44 or less gives 1.
     */
    public float getScale() {
        if (isSingleFinger()) {
            boolean zoomIn = movingDown && currentValue < previousValue
                    || !movingDown && currentValue > previousValue;
            float scale = Math.abs(1.0f - currentValue / previousValue) * 0.5f;
            if (previousValue <= 44) {
                return 1.0f;
            }
            return zoomIn ? (1.0f + scale) : (1.0f - scale);
        }
        // Otherwise the plain ratio, or 1 when the previous span is not positive.
        return previousValue > 0 ? (currentValue / previousValue) : 1.0f;
    }
}
