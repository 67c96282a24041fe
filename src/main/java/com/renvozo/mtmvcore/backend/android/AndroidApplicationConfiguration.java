/*
 * Holds which kind of view, GLSurfaceView or TextureView, is selected for rendering.
 */
package com.renvozo.mtmvcore.backend.android;

public final class AndroidApplicationConfiguration {
    public enum GLViewType {
        GLSurfaceView,
        TextureView
    }

    public GLViewType glViewType;
}
