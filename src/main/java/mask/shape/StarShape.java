/*
 * Builds a five-armed star outline from size and innerRatio, then shifts it by half the smaller of
 * size and height. One arm is computed once in local coordinates around the tip control point (0,
 * centerOffset). The loop passes its nine points through rotatePoint with angle i·2π/5 for i =
 * 0..4. Per arm it appends a line, a quad around the tip, two lines, a quad around the corner A
 * and a final line, then closes the path.
 */
package mask.shape;

import android.graphics.PointF;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * 五角星生成器
 */
public final class StarShape extends PathProvider {
    private static final int star_count = 5;

    public float size;
    public float height;
    public float innerRatio;

    @Override
    public final MTPath buildPath(MTPath path) {
        final float radius = size / 2;
        // The radii are 20/33 and 13/33 of half of size, so size 66 gives 20 and 13, and
        // centerOffset −33 puts the tip control point a full half-size from the origin.
        final float outer_radius = 20 * radius / 33;
        final float inner_radius = radius * 13 / 33;

        float centerOffset = -(outer_radius + inner_radius);
        double angleAB = 0.6283185307179586; // π/5
        float DA = (float) (Math.tan(angleAB) * inner_radius);
        double angleDAE = Math.atan((double) DA / outer_radius);
        float sqrtAE = (float) Math.sqrt(Math.pow(DA, 2) + Math.pow(outer_radius, 2));
        // dis is 0.7 of the length from A to the tip; innerRatio then slides DE along that line,
        // with 0 at the tip control point and 1 at A1.
        float dis = 0.7F * sqrtAE;

        float DAx1 = (float) -(Math.sin(angleDAE) * dis);
        float DAy1 = (float) (Math.cos(angleDAE) * dis + centerOffset);

        float DEx = (float) -(Math.sin(angleDAE) * dis * innerRatio);
        float DEy = (float) (Math.cos(angleDAE) * dis * innerRatio + centerOffset);

        // E1E lies on the mirrored side of the arm: innerRatio 0 puts it at the full length sqrtAE
        // and 1 at distance dis, the mirror of A1.
        float E1Ex = (float) (Math.sin(angleDAE) * (sqrtAE - (sqrtAE - dis) * innerRatio));
        float E1Ey = (float) (Math.cos(angleDAE) * (sqrtAE - (sqrtAE - dis) * innerRatio) + centerOffset);

        // A1 rotated by one star step (2π/5)
        float nextAx = rotatePoint(1.2566370614359172, DAx1, DAy1, 0f).x;
        float nextAy = rotatePoint(1.2566370614359172, DAx1, DAy1, 0f).y;

        // 以 innerRatio 为割点
        float PE1Ax = (nextAx - DA) * innerRatio + DA;
        // innerRatio interpolates from A = (DA, −inner_radius) toward nextA: 0 gives A and 1 gives
        // nextA.
        float PE1Ay = (nextAy + inner_radius) * innerRatio - inner_radius;

        path.reset();
        for (int i = 0; i < star_count; i++) {
            double angle = i * 1.2566370614359172;
            PointF A1 = rotatePoint(angle, DAx1, DAy1, 0f);
            PointF E = rotatePoint(angle, DEx, DEy, 0f);
            PointF E1 = rotatePoint(angle, 0f, centerOffset, 0f);
            PointF E2 = rotatePoint(angle, -DEx, DEy, 0f);
            PointF A2 = rotatePoint(angle, -DAx1, DAy1, 0f);
            PointF E1E = rotatePoint(angle, E1Ex, E1Ey, 0f);
            PointF A = rotatePoint(angle, DA, -inner_radius, 0f);
            PointF E1A1 = rotatePoint(angle, PE1Ax, PE1Ay, 0f);
            PointF E1A4 = rotatePoint(angle, nextAx, nextAy, 0f);
            // Only the first arm starts with moveTo; each later arm continues from the previous
            // arm's last point, E1A4.
            if (i == 0) {
                path.moveTo(A1.x, A1.y);
            }
            path.lineTo(E.x, E.y);
            path.quadTo(E1.x, E1.y, E2.x, E2.y);
            path.lineTo(A2.x, A2.y);
            path.lineTo(E1E.x, E1E.y);
            path.quadTo(A.x, A.y, E1A1.x, E1A1.y);
            path.lineTo(E1A4.x, E1A4.y);
        }
        path.close();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        MTMatrix matrixMove = new MTMatrix();
        matrixMove.postTranslate(Math.min(size, height) / 2, Math.min(size, height) / 2);
        output.transform(matrixMove);
        return output;
    }
}
