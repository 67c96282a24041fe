package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Cloud: a flat base and three bulges across the top (small, large, small).
 */
public final class CloudMatte extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        path.reset();
        float base = h * 0.6F;
        path.moveTo(-w * 0.7F, base);
        // left end bulge
        path.cubicTo(-w * 1.05F, base, -w * 1.05F, 0, -w * 0.6F, 0);
        // left top bulge
        path.cubicTo(-w * 0.65F, -h * 0.55F, -w * 0.1F, -h * 0.7F, 0, -h * 0.35F);
        // large middle-right bulge
        path.cubicTo(w * 0.05F, -h * 1.05F, w * 0.75F, -h * 0.95F, w * 0.65F, -h * 0.1F);
        // right end bulge
        path.cubicTo(w * 1.05F, -h * 0.05F, w * 1.05F, base, w * 0.7F, base);
        path.lineTo(-w * 0.7F, base);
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
