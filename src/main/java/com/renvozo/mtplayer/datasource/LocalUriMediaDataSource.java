/*
 * Reads media bytes from a local resource named by a Uri with the scheme "asset", "content" or
 * "rawresource", for a caller that pulls data through IMediaDataSource. The constructor opens the
 * resource once and records its start offset and length inside the underlying file. The caller
 * hands in a ByteBuffer with setInputBuffer, moves the read position with seek, and calls
 * readPacket to fill that buffer. readPacket, seek, setInputBuffer and close lock on the instance,
 * so close can run while reads are in progress.
 */
package com.renvozo.mtplayer.datasource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.renvozo.mtplayer.IMediaDataSource;
import com.renvozo.mtplayer.utils.DebugLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class LocalUriMediaDataSource implements IMediaDataSource {

    private static final int AVSEEK_FORCE = 0x20000;
    private static final int AVSEEK_SIZE = 0x10000;
    /**
     * Returned by readPacket for every end or failure case, including an unopened resource, a
     * missing buffer or an IOException.
     */
    private static final int AVERROR_EOF = -('E' | ('O' << 8) | ('F' << 16) | (' ' << 24));

    private FileInputStream mFileInputStream = null;
    private FileChannel mFileChannel = null;
    private ByteBuffer mNativeByteBuffer = null;
    /**
     * mStartOffset is where the resource begins inside the file behind the channel, and
     * mResourceLength is its byte count from there.
     */
    private long mStartOffset = 0, mResourceLength = 0;

    /**
     * Offset relative to the resource start, not to the file; it is moved by seek and advanced by
     * readPacket.
     */
    private long mSeekPosition = 0;

    public LocalUriMediaDataSource(Context context, Uri uri) {
        if (context == null) {
            DebugLog.d("MTPlayer", "LocalUriMediaDataSource context is null");
            // All streams stay null here, so every later readPacket returns AVERROR_EOF.
            return;
        }

        AssetFileDescriptor afd = null;
        String sourcePath = uri.getPath();
        // The leading slash is dropped because the asset lookup and the raw resource id both use
        // the bare path.
        if (sourcePath.startsWith("/")) {
            sourcePath = sourcePath.substring(1);
        }
        switch (uri.getScheme()) {
        case "asset":
            try {
                afd = context.getAssets().openFd(sourcePath);
            } catch (Exception e) {
                DebugLog.w("MTPlayer", "LocalUriMediaDataSource assets open error ", e);
            }
            break;
        case "content":
            try {
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                afd = new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            } catch (Exception e) {
                DebugLog.w("MTPlayer", "LocalUriMediaDataSource content uri open error ", e);
            }
            break;
        case "rawresource":
            try {
                // The path must be a decimal resource id; a non-numeric path throws
                // NumberFormatException, which is caught and leaves afd null.
                afd = context.getResources().openRawResourceFd(Integer.valueOf(sourcePath));
            } catch (Exception e) {
                DebugLog.w("MTPlayer", "LocalUriMediaDataSource rawResource open error ", e);
            }
            break;
        default:
            break;
        }

        if (afd != null) {
            try {
                mStartOffset = afd.getStartOffset();
                mFileInputStream = afd.createInputStream();
                mFileChannel = mFileInputStream.getChannel();
                // The declared length is used when known; otherwise the length is counted from the
                // start offset to the end of the channel's file.
                long declaredLength = afd.getLength();
                mResourceLength = declaredLength >= 0 ? declaredLength : mFileChannel.size() - mStartOffset;
            } catch (IOException ioException) {
                DebugLog.w("MTPlayer", "LocalUriMediaDataSource InputStream open error ", ioException);
            }
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // Nulling both fields afterwards makes any later readPacket return AVERROR_EOF instead
            // of using a closed channel.
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    //ignored
                }
            }

            mFileChannel = null;
            mFileInputStream = null;
        }
    }

    @Override
    public Object getInputBuffer() {
        return mNativeByteBuffer;
    }

    @Override
    public int readPacket() {
        synchronized (this) {
            if (mFileInputStream == null || mNativeByteBuffer == null) {
                return AVERROR_EOF;
            }

            // Sets the position to 0 and keeps the limit, so each packet is written from the start
            // of the caller's buffer.
            mNativeByteBuffer.rewind();
            int read = 0;
            try {
                long remaining = mResourceLength - mSeekPosition;
                if (remaining <= 0) {
                    return AVERROR_EOF;
                }
                ByteBuffer target = mNativeByteBuffer;
                // Near the end the read is clamped without changing the shared buffer's limit:
                // with length 1000, position 900 and 4096 bytes free, a duplicate limited to 100
                // bytes is filled.
                if (remaining < target.remaining()) {
                    target = mNativeByteBuffer.duplicate();
                    target.limit((int) remaining);
                }
                // A positional read ignores the channel's own position, so reads depend only on
                // mSeekPosition.
                read = mFileChannel.read(target, mStartOffset + mSeekPosition);
            } catch (IOException e) {
                return AVERROR_EOF;
            }

            if (read == -1) {
                return AVERROR_EOF;
            }
            mSeekPosition += read;

            return read;
        }
    }

    @Override
    public long seek(long position, int whence) {
        synchronized (this) {
            switch (whence) {
            // AVSEEK_SIZE only queries the total length without moving
            case AVSEEK_SIZE:
                return mResourceLength;
            // Any other whence stores position as an offset from the resource start and returns it
            // unchanged.
            default:
                mSeekPosition = position;
                return position;
            }
        }
    }

    @Override
    public void setInputBuffer(Object buffer) {
        synchronized (this) {
            // Throws ClassCastException if the object is not a ByteBuffer; readPacket returns
            // AVERROR_EOF until a buffer is set.
            mNativeByteBuffer = (ByteBuffer) buffer;
        }
    }
}
