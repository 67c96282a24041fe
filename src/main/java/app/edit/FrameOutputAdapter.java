/*
 * Bridges the render core's frame-output callback to a SubLayerUpdateFunction, passing the three
 * ints through unchanged so that each output updates all sublayer textures.
 */
package app.edit;

import com.nordadex.pixrendercore.node.PEFrameOutputCallback;

public final class FrameOutputAdapter implements PEFrameOutputCallback {
    public final SubLayerUpdateFunction delegate;

    public FrameOutputAdapter(SubLayerUpdateFunction updateFunction) {
        this.delegate = updateFunction;
    }

    @Override
    public final void invoke(int i, int i2, int i3) {
        this.delegate.invoke(i, i2, i3);
    }
}
