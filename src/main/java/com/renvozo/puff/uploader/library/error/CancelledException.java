package com.renvozo.puff.uploader.library.error;

import java.io.IOException;

/**
 * Thrown from inside a request body's write when the upload was cancelled, so that OkHttp stops
 * sending it.
 */
public class CancelledException extends IOException {
    public CancelledException() {
        super("Canceled by user");
    }
}
