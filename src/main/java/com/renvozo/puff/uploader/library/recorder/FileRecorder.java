package com.renvozo.puff.uploader.library.recorder;

import java.io.File;

/**
 * Keeps each upload record as a file in one directory, named by the hash of its key.
 */
public class FileRecorder implements ChunkRecorder {
    private final String directory;

    public FileRecorder(String directory) {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private File recordFile(String key) {
        return new File(directory, Integer.toHexString(key.hashCode()));
    }

    @Override
    public void delete(String key) {
        if (key != null) {
            recordFile(key).delete();
        }
    }
}
