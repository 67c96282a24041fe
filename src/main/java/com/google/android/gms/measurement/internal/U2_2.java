package com.google.android.gms.measurement.internal;

import android.opengl.GLES20;

/**
 * The app's own R8-merged task class (the package is where R8 put it). Kind 1 is the clear task of
 * MTMVCoreApplication.asyncForceClearPlayerView: run on the render view's GL thread, it clears the
 * current surface to transparent black and then runs the caller's runnable there.
 */
public final class U2_2 implements Runnable {
    private final int kind;
    private final Object holder;
    private final Object action;

    public U2_2(int kind, Object holder, Object action) {
        this.kind = kind;
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void run() {
        if (kind != 1) {
            throw new IllegalStateException("unknown task kind " + kind + " for " + holder);
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (action instanceof Runnable) {
            ((Runnable) action).run();
        }
    }
}
