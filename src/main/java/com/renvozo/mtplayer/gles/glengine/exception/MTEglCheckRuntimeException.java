package com.renvozo.mtplayer.gles.glengine.exception;

/**
 * An EGL call failed; carries the EGL error code.
 */
public class MTEglCheckRuntimeException extends RuntimeException {
    public MTEglCheckRuntimeException(int eglError, String message) {
        super(message);
    }
}
