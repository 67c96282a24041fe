/*
 * Reads blocks from a content Uri through a file descriptor that is opened on the first read and
 * wrapped in a FileChannel, so each block is read at an absolute offset. The descriptor's stat
 * size, taken once, decides whether an offset is past the end. release closes the descriptor and
 * the stream, so a later read starts over.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AzureDynamicSizeUri extends AzureDynamicSize {


    private Uri mUri;

    private long fileSize;
    private ParcelFileDescriptor parcelFileDescriptor;
    private java.io.FileInputStream fileInputStream;
    private FileChannel fileChannel;

    public AzureDynamicSizeUri(Uri uri, long blockSize, long fileSize) {
        super(blockSize, fileSize);
        mUri = uri;
    }

    @Override
    public byte[] readNextBufferData(long offset) throws UploadException, IOException {
        // The block length comes from the size given to the constructor, not from the descriptor's
        // stat size.
        int len = (int) (nextBlockSize(offset));
        byte[] dataParse = new byte[len];
        if (mUri != null) {
            if (parcelFileDescriptor == null) {
                parcelFileDescriptor = PuffContext.getContext().getContentResolver().openFileDescriptor(mUri, "r");
            }

            // openFileDescriptor can return null, and that case becomes a file-error upload
            // exception.
            if (parcelFileDescriptor == null) {
                Puff.Response response = PuffError.fileError("read file from uri , bytes is null");
                throw new UploadException(new Throwable("read uri file failed"), response);
            }

            if (fileInputStream == null) {
                fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                // getStatSize is negative when the size is unknown, in which case every offset is
                // read.
                fileSize = parcelFileDescriptor.getStatSize();
                fileChannel = fileInputStream.getChannel();
            }
            ByteBuffer byteBuffer = ByteBuffer.allocate(len);
            // When the descriptor size is known, offsets at or past it, or a null uri, return a
            // zero-filled array of the block length.
            if (fileSize < 0 || offset < fileSize) {
                fileChannel.position(offset);
                // A channel read may return fewer bytes than requested, so it repeats until the
                // buffer is full or the end is reached; bytes past the end stay zero.
                while (byteBuffer.hasRemaining() && fileChannel.read(byteBuffer) != -1) { }
                return byteBuffer.array();
            }
        }
        return dataParse;
    }

    @Override
    public void release() {
        if (parcelFileDescriptor != null) {
            try {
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


        // The channel belongs to the stream closed above, so here it is only dropped.
        if (fileChannel != null) {
            fileChannel = null;
        }
    }
}
