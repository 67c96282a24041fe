/*
 * Reads blocks from a local path through a RandomAccessFile that is opened on the first read and
 * kept until release, so blocks can be read at any offset.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import com.renvozo.puff.Puff;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AzureDynamicSizeFile extends AzureDynamicSize {
    private String mFilePath;

    private RandomAccessFile accessFile;

    public AzureDynamicSizeFile(String filePath, long blockSize, long fileSize) {
        super(blockSize, fileSize);
        mFilePath = filePath;
    }

    @Override
    public byte[] readNextBufferData(long offset) throws UploadException, FileNotFoundException {

        if (accessFile == null) {
            // A FileNotFoundException from opening leaves the method unwrapped, not as an
            // UploadException.
            accessFile = new RandomAccessFile(mFilePath, "r");
        }

        // readFully fails when the file holds fewer bytes than the block needs, and that failure
        // becomes a file-error response.
        int len = (int) (nextBlockSize(offset));
        byte[] dataParse = new byte[len];
        try {
            accessFile.seek(offset);
            accessFile.readFully(dataParse, 0, len);
        } catch (IOException e) {
            Puff.Response response = PuffError.fileError(e.getMessage());
            throw new UploadException(e, response);
        }
        return dataParse;
    }

    @Override
    public void release() {
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing the field lets a later read reopen the file.
                accessFile = null;
            }
        }
    }
}
