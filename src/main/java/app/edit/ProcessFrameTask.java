/*
 * Runnable that queues one frame process call, using a flag fixed at construction to choose where
 * the frame comes from.
 */
package app.edit;

import com.nordadex.pixrendercore.node.PEFrame;

// Processes either the gesture environment's frame or the frame given at construction.
public final class ProcessFrameTask implements Runnable {
    public final PEFrame frame;
    public final GestureMode gestureMode;
    public final boolean useEnvironmentFrame;


    /**
     * gestureMode is read only when useEnvironmentFrame is true, and frame only when it is false.
     */
    public ProcessFrameTask(boolean useEnvironmentFrame, GestureMode gestureMode, PEFrame frame) {
        this.useEnvironmentFrame = useEnvironmentFrame;
        this.gestureMode = gestureMode;
        this.frame = frame;
    }

    @Override
    public final void run() {
        PEFrame target;
        if (this.useEnvironmentFrame) {
            // The environment frame is looked up when run executes, not when the task is built.
            target = this.gestureMode.getPeEnvironment().frame;
            // A null frame makes run return without processing, and the other source is not tried
            // in its place.
            if (target == null) {
                return;
            }
        } else {
            target = this.frame;
            if (target == null) {
                return;
            }
        }
        target.process();
    }
}
