/*
 * Runnable that runs a Kotlin Function0 and only afterwards processes a frame, so the processing
 * happens after whatever the function changed.
 */
package app.edit;

import com.nordadex.pixrendercore.node.PEFrame;

import kotlin.jvm.functions.Function0;

public final class InvokeThenProcessTask implements Runnable {
    public final Function0 function;
    public final PEFrame frame;

    public InvokeThenProcessTask(Function0 function, PEFrame frame) {
        this.function = function;
        this.frame = frame;
    }

    @Override
    public final void run() {
        this.function.invoke();
        PEFrame currentFrame = this.frame;
        // A null frame skips processing, but the function has already run.
        if (currentFrame != null) {
            currentFrame.process();
        }
    }
}
