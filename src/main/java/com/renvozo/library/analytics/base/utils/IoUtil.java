package com.renvozo.library.analytics.base.utils;

import android.database.Cursor;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Closing helpers, and small files read and written through a memory map. A mapped file holds a
 * 4-byte length and then the UTF-8 text.
 */
public final class IoUtil {

    private static final String TAG = "IoUtil";

    private static final int DEFAULT_MMAP_SIZE = 1024;

    private IoUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean mmapSetFileString(File file, String value) {
        return mmapSetFileString(file, value, DEFAULT_MMAP_SIZE);
    }

    /**
     * Writes value into the file's map, which is at least size bytes long (larger when the text
     * needs it).
     */
    public static boolean mmapSetFileString(File file, String value, int size) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        int length = Math.max(size, bytes.length + 4);
        RandomAccessFile raf = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, length);
            buffer.putInt(bytes.length);
            buffer.put(bytes);
            buffer.force();
            return true;
        } catch (Exception e) {
            BaseLog.w(TAG, "mmap write " + file + " failed: " + e);
            return false;
        } finally {
            close(raf);
        }
    }

    /**
     * The text last written with mmapSetFileString, or null when the file is missing or holds
     * none.
     */
    public static String mmapGetFileString(File file, int size) {
        return mmapGetFileString(file);
    }

    public static String mmapGetFileString(File file) {
        if (file == null || !file.exists() || file.length() < 4) {
            return null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            FileChannel channel = raf.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            int length = buffer.getInt();
            if (length <= 0 || length > buffer.remaining()) {
                return null;
            }
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            BaseLog.w(TAG, "mmap read " + file + " failed: " + e);
            return null;
        } finally {
            close(raf);
        }
    }
}
