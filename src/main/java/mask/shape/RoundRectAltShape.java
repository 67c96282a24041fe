/*
 * Builds a rounded rectangle of width by height centred on the origin, then shifts it by half of
 * each side so it spans (0,0) to (width,height). The corner radius is radiusRatio times half the
 * shorter side: width 100, height 60 and ratio 0.5 give 15.
 */
package mask.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

public final class RoundRectAltShape extends PathProvider {
    public float width;
    public float height;
    public float radiusRatio;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2;
        float h = height / 2;
        float cr = Math.min(width, height) / 2F * radiusRatio;
        path.reset();
        path.addRoundRect(new RectF(-width / 2, -height / 2, w, h), cr, cr, Path.Direction.CW);
        path.close();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        MTMatrix matrixMove = new MTMatrix();
        matrixMove.postTranslate(w, h);
        output.transform(matrixMove);
        return output;
    }
}
