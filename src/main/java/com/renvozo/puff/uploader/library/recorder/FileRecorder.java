package com.renvozo.puff.uploader.library.recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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
    public byte[] get(String key) {
        if (key == null) {
            return null;
        }
        File f = recordFile(key);
        if (!f.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return off == data.length ? data : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void delete(String key) {
        if (key != null) {
            recordFile(key).delete();
        }
    }
}
