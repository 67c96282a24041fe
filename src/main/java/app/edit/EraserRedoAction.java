/*
 * Packs two no-argument actions behind an int code as a Kotlin Function0: building a paint layer
 * for a gesture mode, or redoing on an eraser screen's state holder.
 */
package app.edit;

import com.lormeren.video.business.eraser.EraserScreen;
import app.paintlayer.PaintLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserRedoAction implements Function0 {
    public final int action;
    public final Object target;

    public EraserRedoAction(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                PaintLayer paintLayer = new PaintLayer(((GestureMode) obj).getPeEnvironment().getContext());
                // The new layer hides its point and shows its path before it is returned.
                paintLayer.setShowPoint(false);
                paintLayer.setPathVisible(true);
                return paintLayer;
            // Every code except 0 lands here and needs the target to be an EraserScreen, or the
            // cast throws.
            default:
                EraserScreen.EraserScreenRoute eraserScreenRoute = EraserScreen.route;
                ((EraserScreen) obj).getStateHolder().redo();
                return Unit.INSTANCE;
        }
    }
}
