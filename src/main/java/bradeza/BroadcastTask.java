/*
 * Wraps one intent delivery as a Runnable that logs the intent and passes it to the stored
 * receiver's onReceive with the stored context, so the delivery runs on whatever thread runs the
 * task.
 */
package bradeza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BroadcastTask implements Runnable {

    public final Intent intent;
    public final BroadcastReceiver receiver;
    public final Context context;

    public BroadcastTask(Intent intent, BroadcastReceiver receiver, Context context) {
        this.intent = intent;
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        PushSender.getLogger().debug("send2PushReceiver post" + intent);
        receiver.onReceive(context, intent);
    }
}
