/*
 * Detaches itself from the ViewPropertyAnimator it was given once the animation ends.
 */
package com.nordadex.pixcontainer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
   public final ViewPropertyAnimator animator;

   public ViewAnimatorListener(ViewPropertyAnimator animator) {
      super();
      this.animator = animator;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // Clearing the listener stops later animations run through the same ViewPropertyAnimator
      // from calling back here.
      this.animator.setListener(null);
   }
}
