// Stand-in for the native graphics runtime's error (com.renvozo.flymedia.glx.utils
// .GlxRuntimeException, part of the glx runtime that no registry serves).
package com.renvozo.flymedia.glx.utils;

public class GlxRuntimeException extends RuntimeException {
    public GlxRuntimeException(String message) {
        super(message);
    }
}
