/*
 * Strips every listener, this one included, from an animator once it ends, and ignores a null
 * animator.
 */
package com.nordadex.pixcontainer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCleanupListener extends AnimatorListenerAdapter {
   @Override
   public void onAnimationEnd(Animator animator) {
      if (animator != null) {
         animator.removeAllListeners();
      }

   }
}
