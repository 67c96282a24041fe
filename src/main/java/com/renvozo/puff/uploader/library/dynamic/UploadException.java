package com.renvozo.puff.uploader.library.dynamic;

import com.renvozo.puff.Puff;

/**
 * An upload step that failed; when the step already built the error response it travels with the
 * exception.
 */
public class UploadException extends Exception {
    private final Puff.Response response;

    public UploadException(String message) {
        super(message);
        this.response = null;
    }

    public UploadException(Throwable cause, Puff.Response response) {
        super(cause);
        this.response = response;
    }

    public Puff.Response getResponse() {
        return response;
    }
}
