package ui.button;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renvozo.library.mtsubxml.ui.VipSubMixedMemberActivity;

import tasks.TaskOwner;

/**
 * Runnable that dispatches on kind. target must be of the type that kind casts to, or run throws a
 * ClassCastException.
 */
public final class ButtonTask implements Runnable {
  public final Object target;
  public final int kind;
  @Override
  public void run() {
    // A kind without a case does nothing.
    switch(kind) {
      case 0:
        // A runnable of MaterialButton's own (a private library method the library runs itself);
        // no public member stands for it.
        break;
      case 1:
        FirebaseMessaging instance = (FirebaseMessaging)target;
        if(instance.isAutoInitEnabled()) {
          // startSyncIfNecessary is private; getToken() starts the token sync when one is due.
          instance.getToken();
        }
        break;
      case 2:
        VipSubMixedMemberActivity activity= (VipSubMixedMemberActivity) target;
        ((VipSubMixedMemberActivity) activity).animateViewsIn();
    }
  }
  public ButtonTask(Object target, int kind) {
    this.kind=kind;
    this.target=target;
  }
  public ButtonTask(TaskOwner owner, long time, int code) {
    kind=3;
    target=owner;
  }
}
