/*
 * Base for GLSurfaceView renderers that draw video. Subclasses read frame size, rotation, flip and
 * padding from an attached VideoGLView, give it the input Surface once ready, and report each
 * drawn texture back to it.
 */
package com.renvozo.mtplayer.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.Surface;

public abstract class VideoGLRenderer implements GLSurfaceView.Renderer {
    protected VideoGLView mVideoGLView;
    public void setVideoGLView(VideoGLView view){
        mVideoGLView = view;
    }

    public abstract void close();

    /**
     * Subclasses that do not use a lookup bitmap inherit this no-op.
     */
    public void setLutBitmap(Bitmap lutBitmap){
        //do nothing
    };

    public interface VideoGLView {
        int getVideoWidth();
        int getVideoHeight();
        int getRotationDegree();
        boolean isHorizontallyFlip();
        boolean isVerticallyFlip();

        Context getContext();
        int getWidthPadding();
        int getHeightPadding();
        void onSurfaceReady(Surface surface);
        void onRender(int texture);
        void requestRender();
    }
}
