/*
 * Double-tap listener that stores the tap position and anchored mode 1 in a shared
 * TouchGestureState, whose GestureDetector it serves.
 */
package com.renvozo.mtmvcore.backend.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final TouchGestureState state;

    public TouchGestureListener(TouchGestureState state) {
        this.state = state;
    }

    /**
     * Stores the double-tap position as the anchor and enters anchored mode 1.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        state.startX = e.getX();
        state.startY = e.getY();
        state.gestureMode = 1;
        return true;
    }

}
