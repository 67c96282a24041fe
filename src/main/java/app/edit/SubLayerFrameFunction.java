/*
 * Kotlin Function3 that applies one texture setting, given as three ints, to every sublayer in its
 * owner's canvas container.
 */
package app.edit;

import com.nordadex.pixcontainer.sublayer.PESubLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SubLayerFrameFunction implements Function3 {
    public final EditModeController owner;

    public SubLayerFrameFunction(EditModeController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Arguments arrive boxed. A non-Integer argument throws ClassCastException, and a null one
        // throws NullPointerException on unboxing.
        int x = (Integer) first;
        int y = (Integer) second;
        int z = (Integer) third;
        // The sublayer list is read on each call, so sublayers added after construction also get
        // the texture.
        for (PESubLayer subLayer : this.owner.canvasContainer.sublayers) {
            subLayer.setTexture(x, y, z);

        }
        return Unit.INSTANCE;
    }
}
