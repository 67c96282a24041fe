package output;

/**
 * Process-wide size bounds of the media engine. The bitmap bound is measured once from the
 * device memory by the first editor helper (-1 until then); the output bound limits the canvas
 * that the editor builds, where Integer.MAX_VALUE means no limit.
 */
public final class BitmapSizeCache {
    public static int maxBitmapWidth = -1;
    public static int maxBitmapHeight = -1;
    public static int maxOutputWidth = Integer.MAX_VALUE;
    public static int maxOutputHeight = Integer.MAX_VALUE;

    private BitmapSizeCache() {
    }
}
