/*
 * Kotlin Function3 that FrameOutputAdapter calls with each frame output's three ints. It sets
 * those ints as the texture of every sublayer in the owner's canvas container.
 */
package app.edit;

import com.nordadex.pixcontainer.sublayer.PESubLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SubLayerUpdateFunction implements Function3 {
    public final EditModeController owner;

    public SubLayerUpdateFunction(EditModeController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // A non-Integer argument throws ClassCastException on unboxing, and a null one throws
        // NullPointerException.
        int x = (Integer) first;
        int y = (Integer) second;
        int z = (Integer) third;
        // With no sublayers the call does nothing and still returns Unit.
        for (PESubLayer subLayer : this.owner.canvasContainer.sublayers) {
            subLayer.setTexture(x, y, z);
        }
        return Unit.INSTANCE;
    }
}
