package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Ellipse inscribed in width by height, drawn as four cubic quarter arcs.
 */
public final class OvalMatte extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        path.reset();
        // 0.5523 is the handle length, as a fraction of the radius, of a cubic quarter circle.
        float kx = 0.5523F * w;
        float ky = 0.5523F * h;
        path.moveTo(0, -h);
        path.cubicTo(kx, -h, w, -ky, w, 0);
        path.cubicTo(w, ky, kx, h, 0, h);
        path.cubicTo(-kx, h, -w, ky, -w, 0);
        path.cubicTo(-w, -ky, -kx, -h, 0, -h);
        path.close();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        MTMatrix matrix = new MTMatrix();
        // Moves the outline from centred on the origin into (0,0) to (width, height).
        matrix.postTranslate(w, h);
        output.transform(matrix);
        return output;
    }
}
