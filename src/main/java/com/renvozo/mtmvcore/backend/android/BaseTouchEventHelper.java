/*
 * Turns raw touch events from a view into gestures delivered to abstract callbacks: double tap and
 * long press through a GestureDetector, one-finger tap and drag, two-pointer rotation, and span
 * tracking for two or three pointers. onTouch passes each event through the span tracker, whose
 * state lives in TouchGestureState. It then feeds the GestureDetector unless a span gesture is
 * active, runs its own single/multiple pointer state machine, and finally hands the event to
 * onTouchEvent. Drag, span and rotate callbacks carry a flag of 1 for start, 2 for update and 3
 * for end.
 */
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvozo.flymedia.glx.math.RandomXS128;

import math.RandomHolder;

public abstract class BaseTouchEventHelper implements View.OnTouchListener {
    /**
     * Static, so all instances share it and each new instance overwrites it with the scaled slop
     * of its own context; it is the pixel distance from the down point a finger must move before a
     * tap becomes a drag.
     */
    public static int touchSlop;
    /**
     * When false, onTouch does no processing, skips onTouchEvent and returns false.
     */
    public boolean enabled = true;
    public final GestureDetector gestureDetector;
    public final TouchGestureState touchState;

    public BaseTouchEventHelper(Context context) {
        ViewConfiguration.getLongPressTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Double taps and long presses are forwarded with the event coordinates; the double-tap
        // callback's return value becomes the detector's consumed flag.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                return onDoubleTap2(e.getX(), e.getY());
            }

            @Override
            public final void onLongPress(MotionEvent e) {
                onLongPressAt(e.getX(), e.getY());
            }
        });
        touchState = new TouchGestureState(context, new TouchListener() {
        });
    }

    /** Listener handed to the span gesture state; the callbacks go through this class's methods. */
    public interface TouchListener {
    }

    public enum TOUCH_EVENT_DETECT_MODE {
        NONE,
        SINGLE,
        MULTIPLE
    }
    /**
     * lastPoint is the previous primary-pointer position used for per-event drag deltas; downPoint
     * is where the touch began and is used for the slop test and the tap position.
     */
    public final PointF lastPoint = new PointF();
    public final PointF downPoint = new PointF();
    /**
     * Pointer ids, not indices, so they stay valid as indices shift when other pointers lift; -1
     * means none.
     */
    public int primaryPointerId = -1;
    public int secondaryPointerId = -1;
    /**
     * Positions of the two tracked pointers when rotation began and on the latest move.
     */
    public final PointF startPoint1 = new PointF();
    public final PointF startPoint2 = new PointF();
    public final PointF currentPoint1 = new PointF();
    public final PointF currentPoint2 = new PointF();
    /**
     * Rotation angle in degrees reported up to the previous move, kept within [-180, 180].
     */
    public float rotationAngle;
    public TOUCH_EVENT_DETECT_MODE touchMode = TOUCH_EVENT_DETECT_MODE.NONE;
    /**
     * tapPending holds from ACTION_DOWN until slop is crossed or a second pointer arrives;
     * dragging is set once slop is crossed.
     */
    public boolean tapPending = false;
    public boolean dragging = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (enabled) {
            TouchGestureState touchGestureState = touchState;
            // Span tracking for two or three pointers
            twoFingerGesture:
            if (event.getPointerCount() > 1 && event.getPointerCount() <= 3) {
                event.getEventTime();
                // Action codes below follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 5 pointer
                // down, 6 pointer up.
                int actionMasked = event.getActionMasked();
                if (touchGestureState.detectorEnabled) {
                    touchGestureState.scaleDetector.onTouchEvent(event);
                }
                int pointerCount = event.getPointerCount();
                boolean stylusPressed = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
                // True when gestureMode 2 was entered with the stylus button held and the button
                // is now released; it is then treated like an up event.
                boolean rotationTap = touchGestureState.gestureMode == 2 && !stylusPressed;
                boolean resetGesture = actionMasked == 1 || actionMasked == 3 || rotationTap;
                // A down or reset event ends any active span gesture with flag 3 and clears its
                // reference span and mode; in single-finger mode a reset clears the same state
                // without a callback.
                if (actionMasked == 0 || resetGesture) {
                    if (touchGestureState.gestureActive) {
                        onTwoFingerEvent(touchGestureState.focusX, touchGestureState.focusY, touchGestureState.getCurrentSpan(), 3);
                        touchGestureState.gestureActive = false;
                        touchGestureState.referenceSpan = 0f;
                        touchGestureState.gestureMode = 0;
                    } else if (touchGestureState.isSingleFinger() && resetGesture) {
                        touchGestureState.gestureActive = false;
                        touchGestureState.referenceSpan = 0f;
                        touchGestureState.gestureMode = 0;
                    }
                    if (resetGesture) {
                        // Leaves the labeled block so an up, cancel or stylus-release event does
                        // no further span work.
                        break twoFingerGesture;
                    }
                }
                // Holding the stylus primary button while no span gesture runs switches to
                // gestureMode 2, anchored at the primary pointer's position.
                if (!resetGesture && !touchGestureState.gestureActive && touchGestureState.twoFingerAllowed && !touchGestureState.isSingleFinger() && stylusPressed) {
                    touchGestureState.startX = event.getX();
                    touchGestureState.startY = event.getY();
                    touchGestureState.gestureMode = 2;
                    touchGestureState.referenceSpan = 0f;
                }
                // A change in the set of pointers, or a stylus release, makes the values below
                // restart from the current spread.
                boolean shouldInitialize = actionMasked == 0 || actionMasked == 6 || actionMasked == 5 || rotationTap;
                boolean pointerUp = actionMasked == 6;
                // On pointer up the lifting pointer is left out of the focus and span and
                // activeCount drops by one; with two pointers and one lifting, the focus is the
                // remaining pointer and the span is 0.
                int ignoreIndex = pointerUp ? event.getActionIndex() : -1;
                int activeCount = pointerUp ? pointerCount - 1 : pointerCount;
                float focusX;
                float focusY;
                // In single-finger mode the focus stays at the stored start point and only
                // vertical spread counts; movingDown records whether the primary pointer's y is
                // less than the start y.
                if (touchGestureState.isSingleFinger()) {
                    focusX = touchGestureState.startX;
                    focusY = touchGestureState.startY;
                    touchGestureState.movingDown = event.getY() < focusY;
                } else {
                    // Otherwise the focus is the mean of the active pointers, e.g. (100,200) and
                    // (300,200) give (200,200).
                    float sumX = 0f;
                    float sumY = 0f;
                    for (int index = 0; index < pointerCount; index++) {
                        if (ignoreIndex != index) {
                            sumX += event.getX(index);
                            sumY += event.getY(index);
                        }
                    }
                    focusX = sumX / activeCount;
                    focusY = sumY / activeCount;
                }
                float deviationX = 0f;
                float deviationY = 0f;
                // Mean absolute distance from the focus, doubled, gives the span per axis; for the
                // example above the x deviations sum to 200, span = 200/2*2 = 200, spanY = 0 and
                // currentSpan = hypot(200, 0) = 200.
                for (int index = 0; index < pointerCount; index++) {
                    if (ignoreIndex != index) {
                        deviationX += Math.abs(event.getX(index) - focusX);
                        deviationY += Math.abs(event.getY(index) - focusY);
                    }
                }
                float span = (deviationX / activeCount) * 2f;
                float spanY = (deviationY / activeCount) * 2f;
                float currentSpan = touchGestureState.isSingleFinger() ? spanY : (float) Math.hypot(span, spanY);
                boolean wasActive = touchGestureState.gestureActive;
                touchGestureState.focusX = focusX;
                touchGestureState.focusY = focusY;
                // An active gesture ends with flag 3 when the span collapses below 1 pixel or the
                // pointer set changes; wasActive still being true lets the start check below
                // restart it at once, so a pointer change yields an end followed by a start.
                if (!touchGestureState.isSingleFinger() && touchGestureState.gestureActive && (currentSpan < 1f || shouldInitialize)) {
                    onTwoFingerEvent(touchGestureState.focusX, touchGestureState.focusY, touchGestureState.getCurrentSpan(), 3);
                    touchGestureState.gestureActive = false;
                    touchGestureState.referenceSpan = currentSpan;
                }
                // Resetting current, previous and reference values to the new span keeps the next
                // update from jumping by the spread difference caused by pointers being added or
                // removed.
                if (shouldInitialize) {
                    touchGestureState.currentValue = currentSpan;
                    touchGestureState.previousValue = currentSpan;
                    touchGestureState.referenceSpan = currentSpan;
                }
                float minSpan = touchGestureState.isSingleFinger() ? 44f : 1f;
                // A gesture starts with flag 1 once the span reaches minSpan and either one was
                // active at the start of this event or the span has moved more than 44 from
                // referenceSpan, e.g. reference 200 and current 250 differ by 50.
                if (!touchGestureState.gestureActive && currentSpan >= minSpan && (wasActive || Math.abs(currentSpan - touchGestureState.referenceSpan) > 44f)) {
                    touchGestureState.currentValue = currentSpan;
                    touchGestureState.previousValue = currentSpan;
                    onTwoFingerEvent(touchGestureState.focusX, touchGestureState.focusY, touchGestureState.getCurrentSpan(), 1);
                    touchGestureState.gestureActive = true;
                }
                // On move an active gesture gets flag 2 with the updated value, then previousValue
                // catches up so the next move compares against this one.
                if (actionMasked == 2) {
                    touchGestureState.currentValue = currentSpan;
                    if (touchGestureState.gestureActive) {
                        onTwoFingerEvent(touchGestureState.focusX, touchGestureState.focusY, touchGestureState.getCurrentSpan(), 2);
                    }
                    touchGestureState.previousValue = touchGestureState.currentValue;
                }
            }
            // Taps and long presses are not detected while a span gesture is active.
            if (!touchGestureState.gestureActive) {
                gestureDetector.onTouchEvent(event);
            }
            // Separate from span tracking: a state machine for one-finger tap and drag and
            // two-pointer rotation.
            switch (event.getAction() & (MotionEvent.ACTION_MASK)) {
                case MotionEvent.ACTION_DOWN:
                    lastPoint.set(event.getX(), event.getY());
                    downPoint.set(event.getX(), event.getY());
                    // A new touch starts in SINGLE mode with a tap pending.
                    primaryPointerId = event.getPointerId(event.getActionIndex());
                    tapPending = true;
                    dragging = false;
                    touchMode = TOUCH_EVENT_DETECT_MODE.SINGLE;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_EVENT_DETECT_MODE.SINGLE) {
                        if (primaryPointerId != -1 && event.findPointerIndex(primaryPointerId) != -1) {
                            int ptrIndex = event.findPointerIndex(primaryPointerId);
                            // dX and dY are deltas since the previous move, while dx2 and dy2
                            // measure distance from the down point for the slop test.
                            float dX = event.getX(ptrIndex) - lastPoint.x;
                            float dY = event.getY(ptrIndex) - lastPoint.y;

                            float dx2 = event.getX(ptrIndex) - downPoint.x;
                            float dy2 = event.getY(ptrIndex) - downPoint.y;
                            if (Math.abs(dx2) >= touchSlop || Math.abs(dy2) >= touchSlop) {
                                // On the move that first crosses the slop, flag 1 and then flag 2
                                // are both sent with the same deltas.
                                if (tapPending) {
                                    tapPending = false;
                                    dragging = true;
                                    onSingleFingerDrag(event.getX(ptrIndex), event.getY(ptrIndex), dX, dY, 1);
                                }
                            }
                            if (dragging) {
                                onSingleFingerDrag(event.getX(ptrIndex), event.getY(ptrIndex), dX, dY, 2);
                            }
                            lastPoint.set(event.getX(ptrIndex), event.getY(ptrIndex));
                        }
                    } else if (touchMode == TOUCH_EVENT_DETECT_MODE.MULTIPLE) {
                        if (primaryPointerId != -1 && secondaryPointerId != -1 && event.findPointerIndex(primaryPointerId) != -1 && event.findPointerIndex(secondaryPointerId) != -1) {
                            int primaryIndex = event.findPointerIndex(primaryPointerId);
                            int secondaryIndex = event.findPointerIndex(secondaryPointerId);
                            currentPoint1.set(event.getX(primaryIndex), event.getY(primaryIndex));
                            currentPoint2.set(event.getX(secondaryIndex), event.getY(secondaryIndex));
                            float startX1 = startPoint1.x;
                            float startY1 = startPoint1.y;
                            float startX2 = startPoint2.x;
                            float startY2 = startPoint2.y;
                            float currentX1 = currentPoint1.x;
                            float currentY1 = currentPoint1.y;
                            float currentX2 = currentPoint2.x;
                            float currentY2 = currentPoint2.y;
                            RandomXS128 random = RandomHolder.random;
                            // Angle between the starting and the current line through both pointers
                            float angle = ((float) Math.atan2(startY1 - startY2, startX1 - startX2) - (float) Math.atan2(currentY1 - currentY2, currentX1 - currentX2));
                            // Converted to degrees and wrapped into [-180, 180]; % keeps the sign,
                            // so values in (-360, -180) and (180, 360) are shifted by a full turn.
                            angle = (float) Math.toDegrees(angle) % 360;
                            if (angle < -180f) {
                                angle += 360f;
                            }
                            if (angle > 180f) {
                                angle -= 360f;
                            }
                            // Change since the previous move, wrapped so crossing ±180 does not
                            // jump: previous 170 and current -170 give -340, plus 360 = 20,
                            // reported as onRotate(-20, 2).
                            float deltaAngle = angle - rotationAngle;
                            if (deltaAngle > 180f) {
                                deltaAngle -= 360f;
                            }
                            if (deltaAngle < -180f) {
                                deltaAngle += 360f;
                            }
                            onRotate(-deltaAngle, 2);
                            rotationAngle = angle;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Each further pointer restarts rotation from the pointers at indices 0 and 1,
                    // resets the baseline angle and sends flag 1; a pending tap or drag is dropped
                    // and no drag end is sent here.
                    if (event.getPointerCount() >= 2) {
                        tapPending = false;
                        dragging = false;
                        primaryPointerId = event.getPointerId(0);
                        secondaryPointerId = event.getPointerId(1);
                        rotationAngle = 0;
                        startPoint1.set(event.getX(event.findPointerIndex(primaryPointerId)), event.getY(event.findPointerIndex(primaryPointerId)));
                        startPoint2.set(event.getX(event.findPointerIndex(secondaryPointerId)), event.getY(event.findPointerIndex(secondaryPointerId)));
                        touchMode = TOUCH_EVENT_DETECT_MODE.MULTIPLE;
                        onRotate(0, 1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Any pointer going up leaves multi mode for NONE, so the remaining finger
                    // gives no drag or tap until the next ACTION_DOWN; rotation ends with flag 3
                    // only if it was in MULTIPLE mode.
                    if (primaryPointerId == event.getPointerId(event.getActionIndex())) {
                        primaryPointerId = -1;
                    }
                    if (secondaryPointerId == event.getPointerId(event.getActionIndex())) {
                        secondaryPointerId = -1;
                    }
                    tapPending = false;
                    dragging = false;
                    startPoint1.set(0, 0);
                    currentPoint1.set(0, 0);
                    startPoint2.set(0, 0);
                    currentPoint2.set(0, 0);
                    rotationAngle = 0;
                    if (touchMode == TOUCH_EVENT_DETECT_MODE.MULTIPLE) {
                        onRotate(0, 3);
                    }
                    touchMode = TOUCH_EVENT_DETECT_MODE.NONE;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap fires at the down point only if slop was never crossed and no second
                    // pointer came down; an ongoing drag ends with flag 3 at the primary pointer's
                    // position and zero deltas.
                    if (touchMode == TOUCH_EVENT_DETECT_MODE.SINGLE) {
                        if (tapPending) {
                            onSingleTap(downPoint.x, downPoint.y);
                        }
                        if (dragging) {
                            onSingleFingerDrag(event.getX(event.findPointerIndex(primaryPointerId)), event.getY(event.findPointerIndex(primaryPointerId)), 0, 0, 3);
                        }
                    }

                    downPoint.set(0, 0);
                    tapPending = false;
                    dragging = false;
                    primaryPointerId = -1;
                    secondaryPointerId = -1;
                    startPoint1.set(0, 0);
                    startPoint2.set(0, 0);
                    currentPoint1.set(0, 0);
                    currentPoint2.set(0, 0);
                    touchMode = TOUCH_EVENT_DETECT_MODE.NONE;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel clears the same state as up and also the rotation angle, without
                    // sending any gesture callback.
                    downPoint.set(0, 0);
                    tapPending = false;
                    dragging = false;
                    primaryPointerId = -1;
                    secondaryPointerId = -1;
                    startPoint1.set(0, 0);
                    startPoint2.set(0, 0);
                    currentPoint1.set(0, 0);
                    currentPoint2.set(0, 0);
                    rotationAngle = 0;
                    touchMode = TOUCH_EVENT_DETECT_MODE.NONE;
                    break;
            }
            // The subclass sees every event after the built-in handling; its result decides
            // whether the event is consumed.
            if (onTouchEvent(view, event)) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean onTouchEvent(View view, MotionEvent event);

    public abstract boolean onDoubleTap2(float x, float y);

    public abstract void onLongPressAt(float x, float y);

    /**
     * flag is 1 when a drag starts, 2 on each move and 3 when the finger lifts; dx and dy are
     * deltas since the previous move, 0 on end.
     */
    public abstract void onSingleFingerDrag(float x, float y, float dx, float dy, int flag);

    /**
     * dx receives touchGestureState.getCurrentSpan(), not a delta; flag is 1 on start, 2 on
     * update, 3 on end.
     */
    public abstract void onTwoFingerEvent(float x, float y, float dx, int flag);

    /**
     * dx is the negated angle change in degrees since the previous move; flag 1 on second pointer
     * down with dx 0, 2 on move, 3 on pointer up with dx 0.
     */
    public abstract void onRotate(float dx, int flag);

    /**
     * Receives the original down position, not the up position.
     */
    public abstract void onSingleTap(float x, float y);
}
