package mask.shape;

import com.renvozo.library.mask.MTPath;

import mask.PathProvider;

/**
 * Matte with no outline of its own: the track draws it by its type, so the path stays empty.
 */
public final class EmptyMatte extends PathProvider {

    @Override
    public final MTPath buildPath(MTPath path) {
        path.reset();
        final MTPath output = new MTPath();
        output.actions.addAll(path.actions);
        output.drawMTPath();
        return output;
    }
}
