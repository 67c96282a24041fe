// Stand-in for the native video engine's shader factory handle (com.renvozo.opengl.GLShaderFactory,
// made by the engine's native side, which no registry serves).
package com.renvozo.opengl;

public class GLShaderFactory {
    private final long nativeFactory;

    public GLShaderFactory(long nativeFactory) {
        this.nativeFactory = nativeFactory;
    }
}
