package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Heart filling width by height. radiusRatio (0..1) rounds the bottom tip: 0 keeps it sharp.
 */
public final class HeartMatte extends PathProvider {
    public float width;
    public float height;
    public float radiusRatio;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        path.reset();
        // The tip is cut off radiusRatio of the way to a fifth of the height and closed with a
        // curve through the sharp tip point.
        float cut = h * 0.2F * Math.max(0F, Math.min(1F, radiusRatio));
        float tipX = w * 0.2F * (cut / (h * 0.2F + 1e-6F));
        path.moveTo(0, -h * 0.5F);
        path.cubicTo(w * 0.2F, -h * 1.1F, w * 1.1F, -h * 0.9F, w, -h * 0.25F);
        path.cubicTo(w * 0.9F, h * 0.25F, w * 0.35F, h * 0.6F, tipX, h - cut);
        path.quadTo(0, h, -tipX, h - cut);
        path.cubicTo(-w * 0.35F, h * 0.6F, -w * 0.9F, h * 0.25F, -w, -h * 0.25F);
        path.cubicTo(-w * 1.1F, -h * 0.9F, -w * 0.2F, -h * 1.1F, 0, -h * 0.5F);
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
