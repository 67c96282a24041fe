/*
 * Splits a file into upload blocks whose size is a multiple of 256 KB. The constructor normalises
 * the requested size, nextBlockSize gives the length of the block at an offset, and subclasses
 * read that many bytes and later release their source.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.IOException;

public abstract class AzureDynamicSize {
    /***
     * 块大小的对齐单位 (256KB)
     */
    protected final long BLOCK_SIZE_UNIT = 1024 * 256;

    protected final long DEFAULT_BLOCK_SIZE = BLOCK_SIZE_UNIT * 4L;

    /***
     * 按 BLOCK_SIZE_UNIT 对齐后的块大小
     */
    protected final long blockSize;
    protected long mFileSize;


    public AzureDynamicSize(long blockSize, long fileSize) {
        mFileSize = fileSize;
        // Non-positive sizes fall back to 1 MB; other sizes are rounded down to a whole unit, with
        // a minimum of one unit, so 600 KB becomes 512 KB and 100 KB becomes 256 KB.
        if (blockSize <= 0) {
            this.blockSize = DEFAULT_BLOCK_SIZE;
        } else {
            long v = blockSize % BLOCK_SIZE_UNIT;
            if (v == 0) {
                this.blockSize = blockSize;
            } else {
                long c = blockSize / BLOCK_SIZE_UNIT;
                if (c > 0)
                    this.blockSize = blockSize - v;
                else this.blockSize = BLOCK_SIZE_UNIT;
            }
        }
        PLog.debug("Azure=> blockSize = %d", this.blockSize);
    }


    public long getFileSize() {
        return mFileSize;
    }

    /***
     * 读取从 offset 开始的下一块数据
     *
     * @param offset 读取起点
     * @return 读取到的数据
     */
    public abstract byte[] readNextBufferData(long offset) throws UploadException, IOException;


    public boolean isMultiPartUpload() {
        // A file no larger than one block goes up in a single request.
        return blockSize < mFileSize;
    }

    public long nextBlockSize(long offset) {
        // 不足blockSize的按照实际大小
        return blockSize + offset > mFileSize ? mFileSize - offset : blockSize;
    }

    /***
     * 上传速度回调,当前不做处理
     *
     * @param chunkSize 当前块大小
     * @param time      时间 单位毫秒
     */
    public void reportChunkSpeed(long chunkSize, long time, boolean hasException) {
    }

    public abstract void release();


}
