/*
 * Animator listener that sets the Lottie view GONE once the animation ends; start, cancel and
 * repeat events are ignored.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画结束时隐藏视图
 */
public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final LottieAnimationView animationView;

    public HideOnAnimationEndListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // also hides the view.
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
