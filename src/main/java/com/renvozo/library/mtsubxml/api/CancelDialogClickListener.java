/*
 * Clears the dialog-shown flag on the pay helper singleton when a dialog button is pressed, but
 * only for the negative button.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface d, int i) {
      // -2 is DialogInterface.BUTTON_NEGATIVE
      if (i == -2) {
         VipSubPayApiHelper.INSTANCE.setDialogShown(false);
      }

   }
}
