/*
 * Builds a plain rectangle of width by height: the corner radius is multiplied by 0, so it is
 * always 0. The rectangle is added centred on the origin, then shifted by half of each side so it
 * covers (0,0) to (width,height).
 */
package mask.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

public final class SquareShape extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2;
        float h = height / 2;

        float cr = Math.min(width, height) / 2F * 0;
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
