package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Arrow pointing right: a shaft half the height thick and a head over the right 40% of the width.
 */
public final class ArrowMatte extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float w = width / 2F;
        float h = height / 2F;
        path.reset();
        float headX = w - width * 0.4F;
        float shaft = h / 2F;
        path.moveTo(-w, -shaft);
        path.lineTo(headX, -shaft);
        path.lineTo(headX, -h);
        path.lineTo(w, 0);
        path.lineTo(headX, h);
        path.lineTo(headX, shaft);
        path.lineTo(-w, shaft);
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
