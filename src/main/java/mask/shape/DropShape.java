/*
 * Builds a crescent-like outline symmetric about the x axis. It uses an outer circle of radius
 * size/2 centred at the origin and a smaller circle centred at (radius/2, 0), joined by cubic and
 * quadratic curves. The outline is then rotated 180 degrees about the origin and copied into a new
 * path. Finally it is shifted by half the smaller of size and height; size 80, height 100 shifts
 * it by 40.
 */
package mask.shape;

import android.graphics.PointF;

import com.renvozo.library.mask.MTMatrix;
import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

public final class DropShape extends PathProvider {
    public float size;
    public float height;

    @Override
    public final MTPath buildPath(MTPath path) {
        final float radius = size / 2;
        // The inner radius is 31/40 of the outer: size 80 gives radius 40, bigRadius 31 and inner
        // centre (20, 0), matching the (radius/2)^2 term in F.
        final float bigRadius = 31 * radius / 40;
        double C = Math.pow(radius, 2);
        double H = Math.pow(radius / 2, 2);
        double F = H + C - Math.pow(bigRadius, 2);
        float k = 2F * radius * radius / 2;
        // Law of cosines with k equal to radius squared: angleA is the angle at the origin of the
        // point where the two circles cross.
        float angleA = (float) Math.acos(F / k); // 夹角

        final float angleB = (float) (0.10471975511965977 + angleA); // 夹角

        double angleC = Math.PI / 2 - angleB;
        // This is 4/3·tan(θ/4)·radius, the usual cubic handle length for a circular arc of θ = π −
        // angleB, here the arc from E2 to (−radius, 0).
        float D = (float) (Math.tan(Math.PI / (2 * Math.PI / (Math.PI - angleB) * 2)) * (4F / 3)) * radius;
        float E1x = radius * (float) Math.cos(angleA);
        float E1y = -radius * (float) Math.sin(angleA);

        float E2x = radius * (float) Math.cos(angleB);
        float E2y = -radius * (float) Math.sin(angleB);

        PointF E1 = rotatePoint(angleC, -D, -radius, 0F);

        float angleD;

        float P2y;
        float P2x;

        angleD = (float) ((float) Math.acos((Math.pow(E1x - radius / 2, 2) + Math.pow(bigRadius, 2) - Math.pow(E1y, 2))
                / (bigRadius * 2 * (E1x - radius / 2))) + 0.13962634015954636);

        // The same handle formula on the inner circle, for the arc of π − angleD from P2 to the
        // inner circle's leftmost point.
        float D1 = bigRadius * (float) (Math.tan(Math.PI / (2 * Math.PI / (Math.PI - angleD) * 2)) * (4F / 3));

        P2x = (float) (bigRadius * Math.cos(angleD) + radius / 2);
        P2y = -(float) Math.sin(angleD) * bigRadius;

        PointF center = rotatePoint(Math.PI / 2 - angleD, radius / 2 - D1, -bigRadius, radius / 2);
        // The caller's path is reset and reused as scratch space; the returned shape is a new
        // MTPath built from a copy of its actions.
        path.reset();
        path.moveTo(E2x, E2y);
        path.cubicTo(E1.x, E1.y, -radius, -D, -radius, 0);
        path.cubicTo(-radius, D, E1.x, -E1.y, E2x, -E2y);
        path.quadTo(E1x, -E1y, P2x, -P2y);
        path.cubicTo(center.x, -center.y,
                (float) ((-bigRadius + radius / 2)), D1, (float) ((-bigRadius + radius / 2)), 0);
        path.cubicTo((float) ((-bigRadius + radius / 2)), (float) (-D1),
                center.x, center.y, P2x, P2y);
        path.quadTo(E1x, E1y, E2x, E2y);
        path.close();
        MTMatrix matrixRotate = new MTMatrix();
        matrixRotate.postRotate(-180f, 0, 0f);
        path.transform(matrixRotate);

        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        MTMatrix matrixMove = new MTMatrix();
        matrixMove.postTranslate(Math.min(size, height) / 2, Math.min(size, height) / 2);
        output.transform(matrixMove);
        return output;
    }

}
