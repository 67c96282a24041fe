package com.renvozo.library.mtsubxml.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Starts the red envelope card's bounce sequence once its entrance (rise, scale and flip) ends.
 */
public final class ScaleSequenceListener extends AnimatorListenerAdapter {
    public final AnimatorSet scaleAnimatorSet;

    public ScaleSequenceListener(AnimatorSet scaleAnimatorSet) {
        this.scaleAnimatorSet = scaleAnimatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.scaleAnimatorSet.start();
    }
}
