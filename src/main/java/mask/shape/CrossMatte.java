package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Plus sign whose arms are a third of the width and of the height thick.
 */
public final class CrossMatte extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        path.reset();
        float ax = w / 3F;
        float ay = h / 3F;
        path.moveTo(-ax, -h);
        path.lineTo(ax, -h);
        path.lineTo(ax, -ay);
        path.lineTo(w, -ay);
        path.lineTo(w, ay);
        path.lineTo(ax, ay);
        path.lineTo(ax, h);
        path.lineTo(-ax, h);
        path.lineTo(-ax, ay);
        path.lineTo(-w, ay);
        path.lineTo(-w, -ay);
        path.lineTo(-ax, -ay);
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
