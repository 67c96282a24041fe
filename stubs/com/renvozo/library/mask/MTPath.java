// Stand-in for the mask library's path (com.renvozo.library.mask.MTPath), which no registry serves.
// It is an android Path that also records its drawing calls in `actions`, so one path's outline
// can be copied into another (actions.addAll + drawMTPath) and moved with transform().
package com.renvozo.library.mask;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class MTPath extends Path {

    /** One recorded drawing call: its kind and its points (x, y pairs) and extra values. */
    public static final class Action {
        public static final int MOVE = 0, LINE = 1, QUAD = 2, CUBIC = 3, CLOSE = 4, ROUND_RECT = 5;

        public final int type;
        public final float[] points;
        public final float[] extra;
        public final Direction direction;

        Action(int type, float[] points, float[] extra, Direction direction) {
            this.type = type;
            this.points = points;
            this.extra = extra;
            this.direction = direction;
        }
    }

    public final List<Action> actions = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        actions.clear();
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        actions.add(new Action(Action.MOVE, new float[]{x, y}, null, null));
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        actions.add(new Action(Action.LINE, new float[]{x, y}, null, null));
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        actions.add(new Action(Action.QUAD, new float[]{x1, y1, x2, y2}, null, null));
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        actions.add(new Action(Action.CUBIC, new float[]{x1, y1, x2, y2, x3, y3}, null, null));
    }

    @Override
    public void close() {
        super.close();
        actions.add(new Action(Action.CLOSE, new float[0], null, null));
    }

    @Override
    public void addRoundRect(RectF rect, float rx, float ry, Direction dir) {
        super.addRoundRect(rect, rx, ry, dir);
        actions.add(new Action(Action.ROUND_RECT, new float[]{rect.left, rect.top, rect.right, rect.bottom},
                new float[]{rx, ry}, dir));
    }

    /** Rebuilds this path's outline from its recorded actions. */
    public void drawMTPath() {
        super.reset();
        for (Action a : actions) {
            float[] p = a.points;
            switch (a.type) {
                case Action.MOVE: super.moveTo(p[0], p[1]); break;
                case Action.LINE: super.lineTo(p[0], p[1]); break;
                case Action.QUAD: super.quadTo(p[0], p[1], p[2], p[3]); break;
                case Action.CUBIC: super.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]); break;
                case Action.CLOSE: super.close(); break;
                default: super.addRoundRect(new RectF(p[0], p[1], p[2], p[3]), a.extra[0], a.extra[1], a.direction);
            }
        }
    }

    /** Moves the outline and its recorded points by the matrix. */
    @Override
    public void transform(Matrix matrix) {
        super.transform(matrix);
        List<Action> moved = new ArrayList<>(actions.size());
        for (Action a : actions) {
            float[] p = a.points.clone();
            matrix.mapPoints(p);
            if (a.type == Action.ROUND_RECT) {
                RectF r = new RectF(a.points[0], a.points[1], a.points[2], a.points[3]);
                matrix.mapRect(r);
                p = new float[]{r.left, r.top, r.right, r.bottom};
            }
            moved.add(new Action(a.type, p, a.extra, a.direction));
        }
        actions.clear();
        actions.addAll(moved);
    }
}
