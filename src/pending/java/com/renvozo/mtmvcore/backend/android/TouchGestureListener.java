package com.renvozo.mtmvcore.backend.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final TouchGestureState state;

    public TouchGestureListener(TouchGestureState state) {
        this.state = state;
    }

    /**
     * Stores the double-tap position and sets gestureState to 1, which makes the gesture active.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        state.tapX = e.getX();
        state.tapY = e.getY();
        state.gestureState = 1;
        return true;
    }

}
