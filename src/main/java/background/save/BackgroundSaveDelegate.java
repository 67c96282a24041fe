/*
 * Drives repeated saving of the current frame: SaveTask checks under the shared lock whether a
 * frame is pending or a save was requested, re-posts itself to the static SaveHandler, then asks
 * the application to save the frame. SaveHandler runs each message's callback while holding the
 * same lock, so a flag check and its save are serialized with any other code that locks it. Both
 * application and saveHandler must be set before the task runs; otherwise it only logs.
 */
package background.save;

import android.os.Message;

import com.renvozo.debug.Logger;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;
import com.renvozo.mtmvcore.application.MTMVPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundSaveDelegate {
    /**
     * Monitor shared with SaveHandler.handleMessage; hasPendingFrame takes it again while the
     * handler already holds it, which works because Java monitors are reentrant.
     */
    public static final Object lock = new Object();
    public AtomicBoolean framePending;
    public AtomicBoolean saveRequested;
    public MTMVPlayer mtmvPlayer;
    public MTMVCoreApplication application;
    /**
     * Each poll re-posts this task, so it should be a SaveTask bound to this same delegate.
     */
    public SaveTask saveTask;
    public static SaveHandler saveHandler;

    /**
     * True when either flag is set; both AtomicBoolean fields have no initializer, so they must be
     * assigned before the first call.
     */
    public final boolean hasPendingFrame() {
        synchronized(lock) {
            return this.framePending.get() || this.saveRequested.get();
        }
    }

    public static final class SaveTask implements OffscreenRenderThread.PollingCallback {
        public final BackgroundSaveDelegate delegate;

        public SaveTask(BackgroundSaveDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            BackgroundSaveDelegate it = this.delegate;
            if (it.application != null && BackgroundSaveDelegate.saveHandler != null) {
                if (!it.hasPendingFrame()) {
                    return;
                }

                // Re-post itself so saving keeps polling while frames are pending
                Message message = BackgroundSaveDelegate.saveHandler.obtainMessage(257, it.saveTask);
                // Queued with zero delay before the save, so the next poll waits behind this one
                // and polling continues until both flags clear; if saveCurrentFrame throws, the
                // next poll is already queued.
                BackgroundSaveDelegate.saveHandler.sendMessageDelayed(message, 0L);
                it.application.saveCurrentFrame();
            } else {
                Logger.a("BackgroundSaveDelegate", "cannot save current frame, IApplicationBackgroundSaveListener object is null");
            }

        }
    }
}
