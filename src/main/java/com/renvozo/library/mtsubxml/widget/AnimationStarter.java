package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画启动器
 */
public final class AnimationStarter implements Runnable {
    public final LottieAnimationView animationView;

    public AnimationStarter(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void run() {
        // Speed is the composition's duration, truncated to int, divided by 1000. With no
        // composition loaded, speed is 0.
        animationView.setSpeed((animationView.getComposition() == null ? 0 : (int) animationView.getComposition().getDuration()) / 1000f);
        animationView.playAnimation();
        // The view is made visible only after speed and playAnimation() are applied.
        animationView.setVisibility(View.VISIBLE);
    }
}
