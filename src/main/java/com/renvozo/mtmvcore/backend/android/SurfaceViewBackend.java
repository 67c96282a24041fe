package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A SurfaceView the player renders into.
 */
public class SurfaceViewBackend extends SurfaceView {
    public final RenderContext renderContext = new RenderContext();

    public SurfaceViewBackend(Context context) {
        super(context);
    }
}
