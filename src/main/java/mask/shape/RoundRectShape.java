/*
 * Builds a width by height rounded rectangle around the origin and shifts it by (width/2,
 * height/2) so its corner sits at (0,0). The corner radius is radiusRatio times half the shorter
 * side; width 100, height 60 and ratio 1 give 30, so the short ends become full semicircles.
 */
package mask.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

public final class RoundRectShape extends PathProvider {
    public float width;
    public float height;
    public float radiusRatio;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        float cr = Math.min(width, height) / 2F * radiusRatio;
        path.reset();
        path.addRoundRect(new RectF(-width / 2F, -height / 2F, w, h), cr, cr, Path.Direction.CW);
        path.close();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        MTMatrix matrix = new MTMatrix();
        matrix.postTranslate(w, h);
        output.transform(matrix);
        return output;
    }
}
