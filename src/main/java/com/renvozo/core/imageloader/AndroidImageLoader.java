/*
 * Decodes images from disk files, app assets or byte arrays into Bitmaps or NativeBitmaps, reads
 * their size and Exif orientation, and writes Bitmaps back as JPEG, PNG or WEBP. Loading goes
 * through loadBitmapFromStream, which decodes the bounds first to pick a power-of-two sample size
 * from maxSize and then decodes the pixels. processBitmapByExifAndNeedAlpha then optionally
 * rotates or mirrors by the file's Exif orientation and, when alpha is not wanted, flattens the
 * image onto white. Paths that are not existing files are treated as asset names and read through
 * the static AssetManager that init stores. The NativeBitmap variants hand the decoded Bitmap to a
 * new NativeBitmap and recycle it.
 */
package com.renvozo.core.imageloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.renvozo.core.imageloader.ImageInfo.ImageExif;
import com.renvozo.core.imageloader.ImageInfo.ImageFormat;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidImageLoader implements IImageLoader {
    /**
     * Set only by init and shared by every instance; asset loads and asset reads dereference it,
     * so init must come first.
     */
    private static AssetManager assetManager;

    /**
     * Matches by nativeInt; any format other than JPEG, PNG or WEBP logs an error and falls back
     * to JPEG.
     */
    private static CompressFormat convertFormat(ImageFormat format) {
        CompressFormat retFormat = null;
        if (format.nativeInt == ImageFormat.JPEG.nativeInt) {
            retFormat = CompressFormat.JPEG;
        } else if (format.nativeInt == ImageFormat.PNG.nativeInt) {
            retFormat = CompressFormat.PNG;
        } else if (format.nativeInt == ImageFormat.WEBP.nativeInt) {
            retFormat = CompressFormat.WEBP;
        } else {
            NDebug.e("lier", "ERROR: could not support current format.");
            retFormat = CompressFormat.JPEG;
        }
        return retFormat;
    }

    /**
     * Returns null for orientation 1, so callers must test for 1 first, as
     * processBitmapByExifAndNeedAlpha does.
     */
    public static Bitmap getBitmapByOrientation(Bitmap bitmap, int orientation, boolean needRecycle) {
        if (orientation == 1) {
            return null;
        }
        Matrix m = new Matrix();
        // Values 2 to 8 build the matrix that undoes the Exif orientation. That is a mirror for 2
        // and 4, a turn of 180, 90 or 270 degrees for 3, 6 and 8, and a turn plus a mirror for 5
        // and 7. Any other value leaves m as identity.
        switch (orientation) {
            case 2:
                m.preScale(-1.0f, 1.0f);
                break;
            case 3:
                m.preRotate(180.0f);
                break;
            case 4:
                m.preScale(1.0f, -1.0f);
                break;
            // preX concatenates on the right, so in case 5 the 90° turn applies before the flip.
            // Swapping the two calls turns case 5 into case 7.
            case 5:
                m.preScale(-1.0f, 1.0f);
                m.preRotate(90.0f);
                break;
            case 6:
                m.preRotate(90.0f);
                break;
            case 7:
                m.preRotate(90.0f);
                m.preScale(-1.0f, 1.0f);
                break;
            case 8:
                m.preRotate(270.0f);
                break;
        }
        Bitmap rotateBitmap = null;
        // An identity matrix copies without filtering; otherwise filter=true smooths the pixels
        // resampled by the transform.
        if (m.isIdentity()) {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), (Matrix) null, false);
        } else {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        // createBitmap can return the source itself, so recycling is skipped in that case to avoid
        // freeing the result.
        if (needRecycle && rotateBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    /**
     * Reads the Exif Orientation tag. Any failure, including a missing tag whose null makes
     * parseInt throw, yields 1, and a stored 0 is also reported as 1.
     */
    public static int getImageFileOrientation(String fileName) {
        int orientation = 1;
        try {
            ExifInterface exif = new ExifInterface(fileName);
            orientation = Integer.parseInt(exif.getAttribute("Orientation"));
        } catch (Exception e) {
            e.printStackTrace();
            return orientation;
        }
        return orientation == 0 ? 1 : orientation;
    }

    public static Bitmap loadBitmapFromStream(InputStream inputStream, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Rect padding = new Rect();
        // The stream must support mark/reset: the bounds pass consumes it, and reset rewinds to
        // this mark before the full decode.
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(inputStream, padding, options);
        try {
            inputStream.reset();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int inSampleSize = 1;
        // A maxSize of 0 or less turns off downsampling and avoids dividing by zero. The larger
        // side ratio is rounded down to a power of two: 4000x3000 at 1000 gives max(4,3)=4, and
        // 3000x2000 gives 3 and so 2. An image smaller than maxSize gives 0, which is not above 1,
        // so no sampling is applied.
        if (maxSize > 0) {
            int inSampleSize2 = (int) Math.max(srcWidth / maxSize, srcHeight / maxSize);
            inSampleSize = Integer.highestOneBit(inSampleSize2);
        }
        if (inSampleSize > 1) {
            options.inSampleSize = inSampleSize;
        }
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = null;
        // Running out of memory is caught and returns null instead of propagating.
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, padding, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Takes ownership of bitmap: it recycles it whenever it makes a replacement, so callers must
     * use only the returned Bitmap. A null fileName, as from the memory loaders, skips the Exif
     * step.
     */
    private static Bitmap processBitmapByExifAndNeedAlpha(String fileName, Bitmap bitmap, boolean applyExif, boolean isNeedAlpha) {
        if (bitmap != null && applyExif && fileName != null) {
            int orientation = getImageFileOrientation(fileName);
            if (orientation != 1) {
                Bitmap oldBitmap = bitmap;
                bitmap = getBitmapByOrientation(oldBitmap, orientation, false);
                oldBitmap.recycle();
            }
        }
        // Without alpha, the image is drawn onto a new ARGB_8888 canvas first filled with -1. As
        // an ARGB int, -1 sets all four channels to 255, opaque white, so transparent areas come
        // out white.
        if (!isNeedAlpha && bitmap != null) {
            Bitmap newb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newb);
            cv.drawColor(-1);
            cv.drawBitmap(bitmap, 0.0f, 0.0f, null);
            bitmap.recycle();
            bitmap = newb;
        }
        return bitmap;
    }

    @Override
    public void init(Context aContext) {
        assetManager = aContext.getAssets();
    }

    @Override
    public Bitmap loadImageFromFileToBitmap(String fileName, int maxSize, boolean applyExif, boolean isNeedAlpha) {
        // A path that is not an existing file is treated as an asset: the "assets/" part is
        // removed and the rest is opened through assetManager.
        File file = new File(fileName);
        boolean success = file.exists();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        if (success) {
            try {
                inputStream = new FileInputStream(file);
                // FileInputStream lacks mark support, so it is wrapped in a BufferedInputStream
                // for the rewind in loadBitmapFromStream.
                if (!inputStream.markSupported()) {
                    inputStream = new BufferedInputStream(inputStream);
                }
                bitmap = loadBitmapFromStream(inputStream, maxSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else {
            try {
                fileName = fileName.replace("assets/", "");
                inputStream = assetManager.open(fileName);
                bitmap = loadBitmapFromStream(inputStream, maxSize);
            } catch (IOException e3) {
                e3.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        // For asset loads, fileName now holds the stripped asset name, which the Exif step reads
        // as a disk path.
        return processBitmapByExifAndNeedAlpha(fileName, bitmap, applyExif, isNeedAlpha);
    }

    @Override
    public NativeBitmap loadImageFromFileToNativeBitmap(String fileName, int maxSize, boolean applyExif, boolean isNeedAlpha) {
        Bitmap bitmap = loadImageFromFileToBitmap(fileName, maxSize, applyExif, isNeedAlpha);
        NativeBitmap nbitmap = null;
        if (bitmap != null) {
            // The decoded Bitmap is handed to a new NativeBitmap via setImage and then recycled; a
            // failed decode gives null.
            nbitmap = NativeBitmap.createBitmap();
            nbitmap.setImage(bitmap);
            bitmap.recycle();
        }
        return nbitmap;
    }

    @Override
    public Bitmap loadImageFromMemoryToBitmap(byte[] data, int maxSize, boolean applyExif, boolean isNeedAlpha) {
        Bitmap bitmap = null;
        // ByteArrayInputStream supports the mark/reset that loadBitmapFromStream needs. No file
        // name is passed on, so applyExif has no effect here.
        InputStream inputStream = new ByteArrayInputStream(data);
        bitmap = loadBitmapFromStream(inputStream, maxSize);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return processBitmapByExifAndNeedAlpha(null, bitmap, applyExif, isNeedAlpha);
    }

    @Override
    public NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] data, int maxSize, boolean applyExif, boolean isNeedAlpha) {
        Bitmap bitmap = loadImageFromMemoryToBitmap(data, maxSize, applyExif, isNeedAlpha);
        NativeBitmap nbitmap = null;
        if (bitmap != null) {
            nbitmap = NativeBitmap.createBitmap();
            nbitmap.setImage(bitmap);
            bitmap.recycle();
        }
        return nbitmap;
    }

    /**
     * Width and height come from a bounds-only decode; isAccurate adds the Exif orientation only
     * for disk files, not for assets.
     */
    @Override
    public ImageInfo readImageInfo(String fileName, boolean isAccurate) {
        File file = new File(fileName);
        ImageInfo info = new ImageInfo();
        boolean success = file.exists();
        InputStream inputStream = null;
        if (success) {
            try {
                inputStream = new FileInputStream(file);
                info = readImageInfo(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            if (isAccurate) {
                int orientation = getImageFileOrientation(fileName);
                // Exif values 0 to 8 map to ImageExif constants; any other value leaves setExif
                // uncalled.
                switch (orientation) {
                    case 1:
                        info.setExif(ImageExif.ORIENTATION_NORMAL);
                        break;
                    case 2:
                        info.setExif(ImageExif.ORIENTATION_FLIP_HORIZONTAL);
                        break;
                    case 3:
                        info.setExif(ImageExif.ORIENTATION_ROTATE_180);
                        break;
                    case 4:
                        info.setExif(ImageExif.ORIENTATION_FLIP_VERTICAL);
                        break;
                    case 5:
                        info.setExif(ImageExif.ORIENTATION_TRANSPOSE);
                        break;
                    case 6:
                        info.setExif(ImageExif.ORIENTATION_ROTATE_90);
                        break;
                    case 7:
                        info.setExif(ImageExif.ORIENTATION_TRANSVERSE);
                        break;
                    case 8:
                        info.setExif(ImageExif.ORIENTATION_ROTATE_270);
                        break;
                    case 0:
                        info.setExif(ImageExif.ORIENTATION_UNDEFINED);
                        break;
                }
            }
        } else {
            try {
                fileName = fileName.replace("assets/", "");
                inputStream = assetManager.open(fileName);
                info = readImageInfo(inputStream);
            } catch (IOException e3) {
                e3.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap bitmap, String fileName, int quality) {
        return saveImageToDisk(bitmap, fileName, quality, ImageFormat.JPEG);
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap bitmap, String fileName, int quality, ImageFormat imageFormat) {
        // Recycles the Bitmap taken from getImage once it has been written, whether or not the
        // save succeeded.
        Bitmap ibitmap = bitmap.getImage();
        boolean ret = saveImageToDisk(ibitmap, fileName, quality, imageFormat);
        ibitmap.recycle();
        return ret;
    }

    @Override
    public boolean saveImageToDisk(Bitmap bitmap, String fileName, int quality, ImageFormat imageFormat) {
        OutputStream outputStream;
        // A createNewFile failure is only logged; opening the output stream decides, and returns
        // false if the file cannot be opened for writing.
        File file = new File(fileName);
        try {
            file.createNewFile();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        }
        bitmap.compress(convertFormat(imageFormat), quality, outputStream);
        // ret reports only whether flush and close succeed.
        boolean ret = false;
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public ImageInfo readImageInfo(byte[] data, boolean isAccurate) {
        ImageInfo info = null;
        // isAccurate has no effect for byte data: only the size is read.
        InputStream inputStream = new ByteArrayInputStream(data);
        info = readImageInfo(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Only the size is decoded. reset rewinds for a caller that reads the stream again; on a
     * stream without mark support it throws, and the exception is logged.
     */
    public static ImageInfo readImageInfo(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, new Rect(), options);
        try {
            inputStream.reset();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        ImageInfo info = new ImageInfo();
        info.setWidth(srcWidth);
        info.setHeight(srcHeight);
        return info;
    }
}
