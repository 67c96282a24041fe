package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * A GLSurfaceView the player renders into (the app's ShareGlSurfaceView).
 */
public class SurfaceViewBackend extends GLSurfaceView {
    public final RenderContext renderContext = new RenderContext();

    public SurfaceViewBackend(Context context) {
        super(context);
    }
}
