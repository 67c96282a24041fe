/*
 * Makes a content Uri stream repeatable for the AWS SDK. It counts the bytes returned since the
 * last mark, and reset reopens the Uri through the ContentResolver and skips forward to the mark.
 * Most operations first call the SdkInputStream abortIfNeeded check.
 */
package com.renvozo.puff.uploader.wrapper;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.internal.SdkInputStream;
import com.amazonaws.logging.Log;
import com.amazonaws.logging.LogFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that is repeatable by closing the original input stream and
 * then reopening of the same file and skipping to the previous mark point on
 * {@link #reset()} .
 *
 */
public class RepeatableUriInputStream extends SdkInputStream {

    private final Context context;
    private final Uri uri ;
    private static final Log log = LogFactory.getLog("RepeatableFIS");

    private InputStream fis = null;

    /**
     * markPoint is the absolute offset of the last mark; bytesReadPastMarkPoint counts the bytes
     * read or skipped since then, and their sum is the current position.
     */
    private long bytesReadPastMarkPoint = 0L;
    private long markPoint = 0L;

    /**
     * Constructs an repeatable file input stream for the specified file;
     *
     * @param context
     *            The context
     * @param uri
     *            The file to be opened for reading
     * @throws FileNotFoundException
     *             If the file is not found.
     */
    public RepeatableUriInputStream(Context context,Uri uri) throws FileNotFoundException {
        if ( context == null )
            throw new IllegalArgumentException("context cannot be null");
        if ( uri == null )
            throw new IllegalArgumentException("uri cannot be null");
        // The stream is opened at once, so a missing Uri fails here with FileNotFoundException
        // rather than on the first read.
        this.fis = context.getContentResolver().openInputStream(uri);
        this.uri = uri;
        this.context = context;
    }

    @Override
    public int available() throws IOException {
        abortIfNeeded();
        return fis.available();
    }

    @Override
    public void close() throws IOException {
        fis.close();
        abortIfNeeded();
    }

    @Override
    public InputStream getWrappedInputStream() {
        return fis;
    }

    @Override
    public void mark(int readlimit) {
        abortIfNeeded();
        // readlimit is ignored because rewinding reopens the source and nothing is buffered; e.g.
        // marking at 100, reading 50 and marking again gives 150.
        markPoint += bytesReadPastMarkPoint;
        bytesReadPastMarkPoint = 0;
        if ( log.isDebugEnabled() ) {
            log.debug("Input stream marked at " + markPoint + " bytes");
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        abortIfNeeded();
        final int ch = fis.read();
        if (ch != -1) {
            bytesReadPastMarkPoint++;
        }
        return ch;
    }

    @Override
    public void reset() throws IOException {
        // The content cannot be rewound in place, so a new stream is opened and advanced by
        // markPoint bytes; skip may move fewer bytes than asked, hence the loop.
        fis.close();
        abortIfNeeded();
        fis = context.getContentResolver().openInputStream(uri);

        long bytesToSkip = markPoint;
        while (bytesToSkip > 0) {
            long skipped = fis.skip(bytesToSkip);
            bytesToSkip -= skipped;
        }

        if ( log.isDebugEnabled() ) {
            log.debug("Reset to mark point " + markPoint + " after returning " + bytesReadPastMarkPoint + " bytes");
        }
        // After the reset the position equals markPoint again, so the count starts over.
        bytesReadPastMarkPoint = 0;
    }

    @Override
    public long skip(long n) throws IOException {
        abortIfNeeded();
        final long skipped = fis.skip(n);
        // The actual skipped count, which may be below n, is what advances the position.
        bytesReadPastMarkPoint += skipped;
        return skipped;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        abortIfNeeded();
        final int read = fis.read(b, off, len);
        if (read != -1) {
            bytesReadPastMarkPoint += read;
        }
        return read;
    }

}
