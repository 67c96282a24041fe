package com.renvozo.mtmvcore.backend.android;

import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * Holds the view the player renders into and starts or stops its drawing when the engine asks.
 */
public class RenderViewHolder implements ToggleRenderViewListener {
    public View renderView;

    public RenderViewHolder(View renderView) {
        this.renderView = renderView;
    }

    public void startRender() {
        if (renderView instanceof GLSurfaceView) {
            ((GLSurfaceView) renderView).onResume();
        }
    }

    public void stopRender() {
        if (renderView instanceof GLSurfaceView) {
            ((GLSurfaceView) renderView).onPause();
        }
    }
}
