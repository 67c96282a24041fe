/*
 * Runnable that sets the Lottie view's speed from its composition length, starts playback and
 * makes the view visible.
 */
package com.renvozo.library.mtsubxml.widget;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public final class LottieStartRunnable implements Runnable {
    public final LottieAnimationView lottieView;

    public LottieStartRunnable(LottieAnimationView lottieAnimationView) {
        this.lottieView = lottieAnimationView;
    }

    @Override
    public final void run() {
        LottieAnimationView bubbleLottie = this.lottieView;
        LottieComposition composition = bubbleLottie.getComposition();
        // Speed is the duration in whole ms divided by 1000, so a 2500.7 ms composition gives 2.5;
        // with no composition loaded the speed is 0.
        bubbleLottie.setSpeed((composition != null ? (int) composition.getDuration() : 0) / 1000.0f);
        bubbleLottie.playAnimation();
        bubbleLottie.setVisibility(0);
    }
}
