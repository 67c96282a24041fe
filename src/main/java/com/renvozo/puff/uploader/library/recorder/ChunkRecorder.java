package com.renvozo.puff.uploader.library.recorder;

/**
 * Keeps the progress record of a chunked upload under its record key.
 */
public interface ChunkRecorder {
    /** The record kept for this key, or null when there is none. */
    byte[] get(String key);

    /** Drops the record kept for this key. */
    void delete(String key);
}
