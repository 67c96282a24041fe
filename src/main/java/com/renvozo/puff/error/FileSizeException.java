package com.renvozo.puff.error;

/**
 * The file is empty or larger than the token's policy allows; such an upload is not retried.
 */
public class FileSizeException extends Exception {
    public FileSizeException(String message) {
        super(message);
    }
}
