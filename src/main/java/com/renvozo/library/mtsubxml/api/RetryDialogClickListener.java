/*
 * Resubmits a payment on any dialog button click, because the button index is ignored. It takes
 * the pay arguments and callback from the captured state.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
   public final VipSubPayApiHelper.PayResultCallback dialogState;

   public RetryDialogClickListener(VipSubPayApiHelper.PayResultCallback dialogState) {
      this.dialogState = dialogState;
   }

   @Override
   public final void onClick(DialogInterface d, int i) {
      VipSubPayApiHelper.PayResultCallback state = this.dialogState;
      // Both values are read from the state at click time and passed with the flags true and
      // false.
      VipSubPayApiHelper.INSTANCE.submitPay(state.getPayArgs(), state.getPayCallback(), true, false);
   }
}
