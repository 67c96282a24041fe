/*
 * Casts target and payload according to kind on every invoke. A mismatch between kind and the
 * objects passed in fails with a ClassCastException only when the action runs.
 */
package com.lormeren.video.business.home;

import app.cashier.CashierDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda body; kind 0 forwards an item to a callback, any other kind reports a failure.
public final class SwitchableCallbackAction implements Function0 {

   public final int kind;
   public final Object target;
   public final Object payload;

   public SwitchableCallbackAction(int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public Object invoke() {
      switch(kind) {
         default:
            // Here target must be a CashierDialogFragment and payload a Throwable. A null message
            // falls back to the fixed text, and the fragment is finished with 4 and that message.
            CashierDialogFragment fragment = (CashierDialogFragment) target;
            String message = ((Throwable) payload).getMessage();
            if (message != null) {
            } else {
               message = "Dukpay pay params request failed";
            }
            fragment.finishWithFailure(4, message);
            return Unit.INSTANCE;
         case 0:
            // Kind 0 needs a Function1 target and a HomeProjectItemData payload.
            Function1 callback = (Function1) target;
            callback.invoke((HomeProjectItemData) payload);
            return Unit.INSTANCE;
      }
   }
}
