/*
 * Reads chunks of a filesystem path by seeking a lazily opened RandomAccessFile to each offset and
 * reading exactly the chunk length. The file stays open across calls until release closes it, and
 * a read after release reopens it.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

import com.renvozo.puff.Puff;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GoogleDynamicSizeFile extends GoogleDynamicSize {
    private String mFilePath;      //文件地址
    private RandomAccessFile accessFile;

    public GoogleDynamicSizeFile(String file, long chunkSize, long fileSize) {
        super(chunkSize, fileSize);
        mFilePath = file;
    }

    @Override
    public byte[] readNextBufferData(long position) throws UploadException, FileNotFoundException {
        // Opened on the first read; a missing file surfaces as FileNotFoundException, not as an
        // UploadException.
        if (accessFile == null) {
            accessFile = new RandomAccessFile(mFilePath, "r");
        }
        int blockSize = (int) nextBlockSize(position);
        byte[] buffer = new byte[blockSize];
        try {
            accessFile.seek(position);
            // readFully throws EOFException when the file is shorter than the declared size; that
            // and any other I/O error become an UploadException carrying a file-error response.
            accessFile.readFully(buffer, 0, blockSize);
        } catch (IOException e) {
            Puff.Response errorResponse = PuffError.fileError(e.getMessage());
            throw new UploadException(e, errorResponse);
        }
        return buffer;
    }

    @Override
    public void release() {
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared even when close fails, so the next read opens a fresh handle.
                accessFile = null;
            }
        }
    }

}
