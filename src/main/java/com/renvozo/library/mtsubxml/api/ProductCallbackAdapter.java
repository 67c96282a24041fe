/*
 * Bridges a dialog's confirm action to an API callback. When the dialog reports confirmation, the
 * product captured at construction is handed to the callback's onCallback. Only onConfirm is
 * overridden here.
 */
package com.renvozo.library.mtsubxml.api;

import app.pricing.SubscribeDialogs;

import billing.model.PayResultListener;

import com.renvozo.library.mtsub.MTSub;

public final class ProductCallbackAdapter implements SubscribeDialogs.ButtonClickCallback {
   public final MTSub.ApiCallback<PayResultListener> callback;
   public final PayResultListener product;

   public ProductCallbackAdapter(MTSub.ApiCallback<PayResultListener> callback, PayResultListener product) {
      this.callback = callback;
      this.product = product;
   }

   @Override
   public final void onConfirm() {
      this.callback.onCallback(this.product);
   }
}
