/*
 * Holds the chunking rules shared by the file and Uri readers. The constructor rounds the
 * requested chunk size down to a multiple of 256 KiB, and nextBlockSize clips the last chunk at
 * the declared file size. Subclasses supply readNextBufferData and release; callers pass the
 * running byte offset.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class GoogleDynamicSize {
    private RandomAccessFile accessFile;
    protected final long BLOCK_SIZE_UNIT = 256 * 1024; //最小块大小 256 * 1024，即256K的倍数
    protected final long DEFAULT_BLOCK_SIZE = 1 * 1024 * 1024; //块大小默认为 1M
    protected final long blockSize; //块大小
    protected long mFileSize; //文件大小

    /**
     * Examples: chunkSize 0 gives 1 MiB; 614400 gives 524288; 100 KiB gives 262144; 786432 stays
     * as it is.
     */
    public GoogleDynamicSize(long chunkSize, long fileSize) {
        mFileSize = fileSize;
        if (chunkSize <= 0) {
            blockSize = DEFAULT_BLOCK_SIZE;
        } else {
            //块大小需为BLOCK_SIZE_UNIT的倍数
            long left = chunkSize % BLOCK_SIZE_UNIT;
            if (left == 0) {
                blockSize = chunkSize;
            } else {
                if (chunkSize / BLOCK_SIZE_UNIT > 0) {
                    blockSize = chunkSize - left;
                } else {
                    blockSize = BLOCK_SIZE_UNIT;
                }
            }
        }
        PLog.debug("GCS=> blockSize = %d", blockSize);
    }

    public abstract byte[] readNextBufferData(long position) throws UploadException, IOException;

    public abstract void release();

    public long getFileSize() {
        return mFileSize;
    }

    /**
     * True only when the file is strictly larger than one block; a file of exactly blockSize bytes
     * goes in a single request.
     */
    public boolean isMultiPartUpload() {
        return blockSize < mFileSize;
    }

    /**
     * With a 1 MiB block and a 2621440-byte file, position 2097152 returns 524288.
     */
    public long nextBlockSize(long position) {
        if ((position + blockSize) > mFileSize) {
            return mFileSize - position;
        }
        return blockSize;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void reportChunkSpeed(long chunkSize, long duration, boolean complete) {
        //empty implement
    }

}
