/*
 * Holds one of two teardown actions as a Kotlin Function0, picked by an int code. Code 0 frees a
 * RenderHost's frame and render context. Any other code cancels the eraser pass on an
 * EraserScreen's state holder.
 */
package app.edit;

import com.lormeren.video.business.eraser.EraserScreen;
import com.nordadex.pixrendercore.node.PEFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FrameReleaseFunction implements Function0 {
    public final int action;
    public final Object target;

    public FrameReleaseFunction(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                Object obj = this.target;
                PEFrame frame = ((RenderHost) obj).frame;
                // Each resource is null-checked on its own, so a host with only one of them set
                // still releases that one.
                if (frame != null) {
                    frame.release();
                }
                if (((RenderHost) obj).peContext != null) {
                    ((RenderHost) obj).getPeContext().release();
                }
                return Unit.INSTANCE;
            // Needs the target to be an EraserScreen, or the cast throws.
            default:
                EraserScreen.EraserScreenRoute eraserScreenRoute = EraserScreen.route;
                ((EraserScreen) this.target).getStateHolder().cancelPassByEraser();
                return Unit.INSTANCE;
        }
     }
}
