/*
 * Reads upload buffers from a content Uri. It opens a file descriptor through the app's content
 * resolver on first use and keeps it, its input stream and the stream's channel until release.
 * Each read positions the channel at the block offset plus the bytes already written for that
 * block, fills a buffer of the size the chunk policy chooses, and records its checksum for that
 * block. The file size comes from the descriptor's stat size.
 */
package com.renvozo.puff.uploader.library.dynamic;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.PuffUploader;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.QiniuUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DynamicContextUri extends DynamicContext {
    private ParcelFileDescriptor parcelFileDescriptor;
    private FileInputStream fileInputStream;
    private FileChannel fileChannel;
    private long fileSize;

    public DynamicContextUri(PuffBean puffBean, PuffStatics statics, Puff.Token token,
                             PuffUploader uploader, PuffClient.CancelSignal cancelSignal, PuffClient.BytesWrittenCallback callback, PuffConfig puffConfig) {
        super(puffBean, statics, token, uploader, cancelSignal, callback, puffConfig);
    }

    @Override
    public synchronized Pair<byte[], Integer> readOneBuffer(int index, long size) throws UploadException, IOException {
        long blockOffset = getBlockOffset(index);
        long blockHadWrittenBytes = getBlockHadWrittenBytes(index);
        Pair<Integer, Integer> chunkSize = this.getDynamicSize().chunkSize(blockHadWrittenBytes, (int) (size - blockHadWrittenBytes));

        byte[] bytes = new byte[chunkSize.first];
        Uri uri = puffBean.getUri();

        if (uri != null) {
            if (parcelFileDescriptor == null) {
                // Opened only while still null; a FileNotFoundException from the resolver
                // propagates as declared, and a null result leads to the UploadException below.
                parcelFileDescriptor = PuffContext.getContext().getContentResolver().openFileDescriptor(uri, "r");
            }

            if (parcelFileDescriptor != null) {
                // open the stream and its channel once
                if (fileInputStream == null) {
                    fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    // Read once, when the stream is opened, so a change in size after opening is
                    // not seen.
                    fileSize = parcelFileDescriptor.getStatSize();
                    fileChannel = fileInputStream.getChannel();
                }

                ByteBuffer byteBuffer = ByteBuffer.allocate(chunkSize.first);
                // For example, a block at offset 4,194,304 with 1,048,576 bytes written reads from
                // 5,242,880.
                long position = blockOffset + blockHadWrittenBytes;

                // At or past a known fileSize nothing is read, and the returned buffer keeps its
                // freshly allocated zero bytes. An unknown size (negative) reads from the channel.
                if (fileSize < 0 || position < fileSize) {
                    fileChannel.position(position);
                    fileChannel.read(byteBuffer);
                    // The buffer's backing array replaces the one allocated above; both hold
                    // chunkSize.first bytes.
                    bytes = byteBuffer.array();
                }
            } else {
                Puff.Response errorResponse = PuffError.fileError("read file from uri , bytes is null");
                throw new UploadException(new Throwable("read uri file failed"), errorResponse);
            }
        }
        // The checksum always covers chunkSize.first bytes, including any zero bytes left where
        // nothing was read.
        this.crc32.put(index, QiniuUtils.bytes(bytes, 0, chunkSize.first));
        return new Pair<>(bytes, chunkSize.second);
    }

    @Override
    public void release() {
        if (parcelFileDescriptor != null) {
            try {
                // All three fields end up null, so a later readOneBuffer opens the descriptor,
                // stream and channel again.
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                parcelFileDescriptor = null;
            }
        }

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fileInputStream = null;
            }
        }

        if (fileChannel != null) {
            // Closing the FileInputStream above also closes its channel, so here the reference is
            // only cleared.
            fileChannel = null;
        }
    }
}
