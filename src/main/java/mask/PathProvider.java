package mask;

import android.graphics.PointF;

import com.renvozo.library.mask.MTPath;

/**
 * Builds the outline of one matte shape. Subclasses draw into the given path and return the
 * finished, positioned path.
 */
public abstract class PathProvider {

    public abstract MTPath buildPath(MTPath path);

    /**
     * The point (x, y) turned by angle radians (positive is clockwise on screen, y down) about the
     * point (pivot, pivot).
     */
    protected static PointF rotatePoint(double angle, float x, float y, float pivot) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float dx = x - pivot;
        float dy = y - pivot;
        return new PointF((float) (dx * cos - dy * sin) + pivot, (float) (dx * sin + dy * cos) + pivot);
    }
}
