package ui.button;

import com.google.android.material.button.MaterialButton;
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
        MaterialButton.a((MaterialButton)target);
        break;
      case 1:
        FirebaseMessaging instance = (FirebaseMessaging)target;
        if(instance.g.b()) {
          instance.g();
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
