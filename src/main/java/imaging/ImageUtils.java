package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers for the images a web page takes with the camera or asks the app to send back.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Width and height of the image at {@code path}, read from its header only. {0, 0} when the file
     * is missing or not an image.
     */
    public static int[] getImageSize(String path) {
        int[] size = new int[]{0, 0};
        if (path == null) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        return size;
    }

    /**
     * Decodes the image at {@code path}, halving its size while it has more than {@code maxPixels}
     * pixels. A {@code maxPixels} of 0 or less decodes at full size. Null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(int maxPixels, String path) {
        if (path == null) {
            return null;
        }
        int sampleSize = 1;
        if (maxPixels > 0) {
            int[] size = getImageSize(path);
            long pixels = (long) size[0] * size[1];
            while (pixels / ((long) sampleSize * sampleSize) > maxPixels) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A copy of {@code bitmap} scaled by {@code scale} on both sides (filtered). The source is kept;
     * null when there is no bitmap or the scale leaves no pixel.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0f) {
            return null;
        }
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Writes {@code bitmap} to {@code path} as JPEG at quality 100 (PNG when the path ends in .png),
     * creating the parent folder. False when nothing could be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(java.util.Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
