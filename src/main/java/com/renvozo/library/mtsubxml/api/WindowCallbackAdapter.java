/*
 * Adapts a login callback to a loading listener. Success and failure both call onShow, so the
 * listener runs whatever the login outcome.
 */
package com.renvozo.library.mtsubxml.api;

import app.account2.AccountUtils;

import com.renvozo.library.mtsubxml.ui.LoadingCallback;

public final class WindowCallbackAdapter extends AccountUtils.LoginCallback {
   public final LoadingCallback listener;

   public WindowCallbackAdapter(LoadingCallback listener) {
      this.listener = listener;
   }

   @Override
   public final void onSuccess() {
      this.listener.onShow();
   }

   @Override
   public final void onFailure() {
      this.listener.onShow();
   }
}
