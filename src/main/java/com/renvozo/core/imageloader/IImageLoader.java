package com.renvozo.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.imageloader.ImageInfo.ImageFormat;
import com.renvozo.core.types.NativeBitmap;

/**
 * Loads images (scaled to a maximum size, optionally turned by their EXIF orientation), reads
 * their info and saves them.
 */
public interface IImageLoader {
    void init(Context context);

    Bitmap loadImageFromFileToBitmap(String fileName, int maxSize, boolean applyExif, boolean isNeedAlpha);

    NativeBitmap loadImageFromFileToNativeBitmap(String fileName, int maxSize, boolean applyExif, boolean isNeedAlpha);

    Bitmap loadImageFromMemoryToBitmap(byte[] data, int maxSize, boolean applyExif, boolean isNeedAlpha);

    NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] data, int maxSize, boolean applyExif, boolean isNeedAlpha);

    ImageInfo readImageInfo(String fileName, boolean isAccurate);

    ImageInfo readImageInfo(byte[] data, boolean isAccurate);

    boolean saveImageToDisk(NativeBitmap bitmap, String fileName, int quality);

    boolean saveImageToDisk(NativeBitmap bitmap, String fileName, int quality, ImageFormat imageFormat);

    boolean saveImageToDisk(Bitmap bitmap, String fileName, int quality, ImageFormat imageFormat);
}
