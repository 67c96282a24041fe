/*
 * Packs three no-argument actions behind one int code as a Kotlin Function0, so any of them can be
 * passed where a lambda is expected. invoke casts the stored target to whatever type the chosen
 * code needs.
 */
package app.edit;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.eraser.EraserScreen;
import app.paintlayer.MiniMapLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditorActionFunction implements Function0 {
    public final int action;
    public final Object target;

    public EditorActionFunction(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
         Object obj = this.target;
         switch (this.action) {
            // Code 0 needs a GestureMode target and returns a new MiniMapLayer built from its
            // environment's context.
            case 0:
                return new MiniMapLayer(((GestureMode) obj).getPeEnvironment().getContext());
            // Code 1 cancels a save. Every other code falls to default, which needs an
            // EraserScreen target and undoes the last step.
            case 1:
                ((BaseEditStudioStateHolder) obj).cancelSave();
                return Unit.INSTANCE;
            default:
               EraserScreen.EraserScreenRoute eraserScreenRoute = EraserScreen.route;
                ((EraserScreen) obj).getStateHolder().undo();
                return Unit.INSTANCE;
          }
    }
}
