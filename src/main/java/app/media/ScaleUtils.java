package app.media;

public final class ScaleUtils
{
    public static float scale;
    public static long baseTime;
    /** Usage bits set at start-up; each user sets its own bit and keeps the others. */
    public static long flags;

    public static int scaleToInt(final float n) {
        // Rounds half-up for non-negative results; for example, 10.3 at scale 2 gives 21.
        return (int)(n * ScaleUtils.scale + 0.5f);
    }
}
