/*
 * Resubmits a payment when a dialog button is clicked, reusing the pay arguments and callback held
 * in the captured state.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
   public final VipSubPayApiHelper.PayResultCallback dialogState;

   public ConfirmDialogClickListener(VipSubPayApiHelper.PayResultCallback dialogState) {
      this.dialogState = dialogState;
   }

   @Override
   public final void onClick(DialogInterface d, int i) {
      VipSubPayApiHelper.PayResultCallback state = this.dialogState;
      // The button index is not checked, so any button reaches this call. Arguments are read from
      // the state at click time.
      VipSubPayApiHelper.INSTANCE.submitPay(state.getPayArgs(), state.getPayCallback(), true, false);
   }
}
