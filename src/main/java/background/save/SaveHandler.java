/*
 * Runs save polling on its looper: a message whose what is 257 and whose obj is a PollingCallback
 * has that callback run, while one with a different obj is only logged. Every message is handled
 * inside BackgroundSaveDelegate.lock, so polls never overlap with other code holding that lock.
 */
package background.save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvozo.debug.Logger;

public final class SaveHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        synchronized(BackgroundSaveDelegate.lock) {
            super.handleMessage(msg);
            if (msg.what == 257) {
                Object obj = msg.obj;
                // instanceof is false for a null obj, so a message without a callback reaches the
                // log branch instead of throwing.
                if (obj instanceof OffscreenRenderThread.PollingCallback) {
                    ((OffscreenRenderThread.PollingCallback)obj).run();
                } else {
                    Logger.d("BackgroundSaveDelegate", "obj is null or it cannot cast to IPollingCallback type");
                }
            }

        }
    }

    public SaveHandler(Looper looper) {
        super(looper);
    }
}
