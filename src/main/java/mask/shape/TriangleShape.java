/*
 * Builds a right triangle filling the lower-left half of a width by height box in y-down
 * coordinates, with its right angle at the third vertex. The shift by (width/2, height/2) moves it
 * from around the origin into the box: width 40, height 20 gives corners (0,0), (40,20) and
 * (0,20).
 */
package mask.shape;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

public final class TriangleShape extends PathProvider {
    public float width;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        float A1x = -(width / 2);
        float A1y = -(height / 2);
        float B1x = width / 2;
        float B1y = height / 2;
        float C1x = -(width / 2);
        float C1y = height / 2;

        path.reset();
        path.moveTo(A1x, A1y);
        path.lineTo(B1x, B1y);
        path.lineTo(C1x, C1y);
        path.close();
        final MTPath build = new MTPath();
        build.actions.addAll(path.actions);
        build.drawMTPath();
        MTMatrix matrix = new MTMatrix();
        matrix.postTranslate(B1x, B1y);
        build.transform(matrix);
        return build;
    }
}
