/*
 * Reads chunks from a content Uri through a file descriptor opened with the context's
 * ContentResolver. The descriptor, stream and channel stay open between calls until release. Each
 * read positions the channel at the requested offset, so chunks can be read in any order. Buffer
 * length follows the declared size given to the constructor, while the descriptor's stat size only
 * decides whether the channel is read at all.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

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

public class GoogleDynamicSizeUri extends GoogleDynamicSize {
    private Uri mUri;      //文件Uri
    private ParcelFileDescriptor parcelFileDescriptor;
    private FileInputStream fileInputStream;
    private FileChannel fileChannel;
    /**
     * Stat size reported by the descriptor, kept apart from the declared mFileSize in the
     * superclass; it is negative when the size is unknown.
     */
    private long fileSize;

    public GoogleDynamicSizeUri(Uri uri, long chunkSize, long fileSize) {
        super(chunkSize, fileSize);
        mUri = uri;
    }

    @Override
    public byte[] readNextBufferData(long position) throws UploadException, IOException {
        int blockSize = (int) nextBlockSize(position);
        byte[] buffer = new byte[blockSize];

        // A null Uri gives a zero-filled chunk of the expected length without opening anything.
        if (mUri == null) {
            return buffer;
        }

        if (parcelFileDescriptor == null) {
            parcelFileDescriptor = PuffContext.getContext().getContentResolver()
                    .openFileDescriptor(mUri, "r");
        }
        // openFileDescriptor may return null; that case is reported as a file error.
        if (parcelFileDescriptor == null) {
            Puff.Response errorResponse = PuffError.fileError("read file from uri , bytes is null");
            throw new UploadException(new Throwable( "read uri file failed"), errorResponse);
        }
        if(fileInputStream == null ) {
            // The stream, its channel and the stat size are set together on the first open, so
            // later reads reuse them.
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            fileSize = parcelFileDescriptor.getStatSize();
            fileChannel = fileInputStream.getChannel();
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(blockSize);
        // A position at or past a known stat size gives an all-zero block of the requested length.
        // An unknown stat size (negative) reads from the channel. A short channel read leaves the
        // tail zero.
        if (fileSize < 0 || position < fileSize) {
            fileChannel.position(position);
            fileChannel.read(byteBuffer);
            return byteBuffer.array();
        }
        return buffer;
    }

    @Override
    public void release() {
        // The descriptor is closed before the stream; the channel closes with its stream, so it is
        // only cleared here.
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
        if (fileChannel != null) {
            fileChannel = null;
        }
    }

}
