/*
 * Clears the caller's path with reset and returns a new MTPath built from its actions, with no
 * transform applied.
 */
package mask.shape;

import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * 空path，不绘制形状
 */
public final class EmptyShape extends PathProvider {

    public EmptyShape() {
    }

    @Override
    public final MTPath buildPath(MTPath path) {
        path.reset();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        return output;
    }
}
