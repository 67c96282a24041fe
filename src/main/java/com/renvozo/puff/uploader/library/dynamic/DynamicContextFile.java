/*
 * Reads upload buffers from a local file path through one RandomAccessFile, which is opened on the
 * first read and kept until release. Each read seeks to the block offset plus the bytes already
 * written for that block. It reads exactly the size the chunk policy chooses and stores the
 * checksum of those bytes for that block.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.QiniuUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DynamicContextFile extends DynamicContext {
    private RandomAccessFile accessFile;

    public DynamicContextFile(PuffBean puffBean, PuffStatics statics, Puff.Token token,
                              PuffUploader uploader, PuffClient.CancelSignal cancelSignal, PuffClient.BytesWrittenCallback callback, PuffConfig puffConfig) {
        super(puffBean, statics, token, uploader, cancelSignal, callback, puffConfig);
    }

    @Override
    public synchronized Pair<byte[], Integer> readOneBuffer(int index, long size) throws UploadException, FileNotFoundException {
        long blockOffset = getBlockOffset(index);
        long blockHadWrittenBytes = getBlockHadWrittenBytes(index);
        // The policy receives the written count and what remains of the block. Its first value is
        // the number of bytes to read, and its second is handed back to the caller unchanged.
        Pair<Integer, Integer> chunkSize = this.getDynamicSize().chunkSize(blockHadWrittenBytes, (int) (size - blockHadWrittenBytes));
        byte[] bytes = new byte[chunkSize.first];

        if (accessFile == null) {
            // Opened outside the try, so a missing file surfaces as FileNotFoundException rather
            // than as UploadException.
            accessFile = new RandomAccessFile(this.puffBean.getFilePath(), "r");
        }

        int readBytes;
        try {
            accessFile.seek(blockOffset + blockHadWrittenBytes);
            // readFully throws EOFException if the file ends early; like any other IOException
            // here, it becomes an UploadException carrying a file error.
            accessFile.readFully(bytes, 0, chunkSize.first);
            readBytes = chunkSize.first;
        } catch (IOException e) {
            Puff.Response errorResponse = PuffError.fileError(e.getMessage());
            throw new UploadException(e, errorResponse);
        }
        this.crc32.put(index, QiniuUtils.bytes(bytes, 0, readBytes));
        return new Pair<>(bytes, chunkSize.second);
    }

    @Override
    public void release() {
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing the handle lets a later read open the file again.
                accessFile = null;
            }
        }
    }
}
