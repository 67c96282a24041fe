package com.renvozo.puff.error;

/**
 * The upload server answered 614: a file with this key already exists. The call takes fresh
 * tokens and tries once more.
 */
public class FileExistsException extends RuntimeException {
    public FileExistsException() {
        super("file exists (614)");
    }
}
