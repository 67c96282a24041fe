/*
 * Animator listener that runs an optional callback each time an animation ends.
 */
package com.nordadex.pixcontainer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunnableEndListener extends AnimatorListenerAdapter {
   public final Function0<Unit> onEnd;

   public RunnableEndListener(Function0<Unit> onEnd) {
      super();
      this.onEnd = onEnd;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      // A null onEnd turns the end event into a no-op instead of a NullPointerException.
      Function0<Unit> callback = this.onEnd;
      if (callback != null) {
         callback.invoke();
      }

   }
}
