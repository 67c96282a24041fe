/*
 * Forwards raw touch events and BaseTouchEventHelper gesture callbacks to an ApplicationBase
 * listener; when no listener is set, each event is dropped. onTouchEvent copies every pointer's id
 * and coordinates, then dispatches on the masked action. Taps and long presses pass the fixed
 * value 3 as their first argument.
 */
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.ApplicationBase;

public final class TouchEventHelper extends BaseTouchEventHelper {

    /**
     * Set by AndroidRenderer's constructor from the render config.
     */
    public ApplicationBase listener;

    public TouchEventHelper(Context context) {
        super(context);
    }

    @Override
    public final boolean onDoubleTap2(float x, float y) {
        // The double tap counts as handled only when a listener received it.
        if (listener != null) {
            listener.handleDoubleTap(3, x, y);
            return true;
        }
        return false;
    }

    @Override
    public final void onLongPressAt(float x, float y) {
        if (listener != null) {
            listener.handleLongPress(3, x, y);
        }
    }

    @Override
    public final void onSingleFingerDrag(float x, float y, float deltaX,
                                            float deltaY, int pointId) {
        if (listener != null) {
            listener.handlePan(pointId, x, y, deltaX, deltaY);
        }
    }

    @Override
    public final void onTwoFingerEvent(float x, float y, float scale, int pointerId) {
        if (listener != null) {
            // Only the pointer id and scale are forwarded; the x and y arguments are ignored.
            listener.handlePinch(pointerId, scale);
        }
    }

    @Override
    public final void onRotate(float rotation, int pointId) {
        if (listener != null) {
            listener.handleRotation(pointId, rotation);
        }
    }

    @Override
    public final void onSingleTap(float x, float y) {
        if (listener != null) {
            listener.handleSingleTap(3, x, y);
        }
    }

    @Override
    public final boolean onTouchEvent(View view, MotionEvent event) {
        int pointSize = event.getPointerCount();
        int pointerIds[] = new int[pointSize];
        float xs[] = new float[pointSize];
        float ys[] = new float[pointSize];
        // Snapshot of all pointers, used as whole arrays by MOVE and CANCEL and by index 0 for
        // DOWN and UP.
        for (int i = 0; i < pointSize; ++i) {
            pointerIds[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }

        // The mask strips the pointer-index bits, so multi-pointer actions match their base case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int firstDownId = event.getPointerId(0);
                if (listener != null) {
                    listener.touchDown(firstDownId, xs[0], ys[0]);
                }
                break;
            case MotionEvent.ACTION_UP:
                int lastUpId = event.getPointerId(0);
                if (listener != null) {
                    listener.touchUp(lastUpId, xs[0], ys[0]);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer index sits above bit 8 of the action. For example, action 0x0105 is
                // POINTER_DOWN for pointer index 1.
                int pointIndex = event.getAction() >> 8;
                int downId = event.getPointerId(pointIndex);
                float downX = event.getX(pointIndex);
                float downY = event.getY(pointIndex);
                if (listener != null) {
                    listener.touchDown(downId, downX, downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.touchMove(pointerIds, xs, ys);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pIndex = (event.getAction() >> 8);
                int upId = event.getPointerId(pIndex);
                float upX = event.getX(pIndex);
                float upY = event.getY(pIndex);
                if (listener != null) {
                    listener.touchUp(upId, upX, upY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.touchCancel(pointerIds, xs, ys);
                    return true;
                }
                break;
        }

        // Every path returns true, so the view keeps receiving the gesture stream even without a
        // listener.
        return true;
    }

}
