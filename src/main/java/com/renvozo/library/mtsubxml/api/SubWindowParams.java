/*
 * Groups the four values needed to open a subscription window into one holder with final fields:
 * request code, window config, host activity and loading listener.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;
import com.renvozo.library.mtsubxml.ui.LoadingCallback;

public final class SubWindowParams {
   public final MTSubWindowConfigForServe windowConfig;
   public final int requestCode;
   public final FragmentActivity activity;
   public final LoadingCallback listener;

   /**
    * The parameter order differs from the declaration order. requestCode comes first, so callers
    * must pass the int before the config.
    */
   public SubWindowParams(int requestCode, MTSubWindowConfigForServe windowConfig, FragmentActivity activity, LoadingCallback listener) {
      this.requestCode = requestCode;
      this.windowConfig = windowConfig;
      this.activity = activity;
      this.listener = listener;
   }
}
