/*
 * Runs the red packet's entrance. The layout starts at half size and rises by half the root height
 * plus half its own height while growing to 1.25x, with both parts taking 500 ms together.
 * RestartAnimatorSetListener is given a settle sequence of four scale steps, 1.25 to 0.95 to 1.03
 * to 0.99 to 1.0. A ControllerCountdownTimer is started at the same time and stored on the
 * controller, so three seconds later the lock animation is cancelled and startEnterAnimation is
 * called on the layout.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 进场动画
 */
public final class EnterAnimationTask implements Runnable {
    public final ConstraintLayout layout;
    public final DiscountRedPacketDialog controller;

    public EnterAnimationTask(ConstraintLayout layout, DiscountRedPacketDialog controller) {
        this.layout = layout;
        this.controller = controller;
    }

    @Override
    public void run() {
        layout.setScaleX(0.5f);
        layout.setScaleY(0.5f);
        layout.setAlpha(1);
        layout.setRotationY(0);
        // Example: a root height of 2000 and a layout height of 600 give 1300, so translationY
        // goes from 0 to -1300 and moves the layout up by that much.
        float offsetY = (layout.getRootView().getHeight() / 2f + layout.getHeight() / 2f);
        ObjectAnimator animatorTransitionY = ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y, 0, -offsetY);
        animatorTransitionY.setDuration(500L);
        // Control points (0,0) and (0,1) make the rise fast at first and then ease out strongly.
        PathInterpolator pathInterpolator = new PathInterpolator(0, 0, 0, 1f);
        animatorTransitionY.setInterpolator(pathInterpolator);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(layout, View.SCALE_X, 0.5f, 1.25f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(layout, View.SCALE_Y, 0.5f, 1.25f);

        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.playTogether(animatorX1, animatorY2);
        PathInterpolator pathInterpolator2 = new PathInterpolator(0.18f, 0, 0.7f, 1f);
        animatorSetScale.setInterpolator(pathInterpolator2);
        animatorSetScale.setDuration(500L);

        final AnimatorSet animatorSetExit = new AnimatorSet();
        animatorSetExit.playSequentially(
                DiscountRedPacketDialog.Companion.createScaleAnimator(layout, 1.25f, 0.95f, 250L, 0.7f, 0.7f),
                DiscountRedPacketDialog.Companion.createScaleAnimator(layout, 0.95f, 1.03f, 167L, 0.7f, 0.7f),
                DiscountRedPacketDialog.Companion.createScaleAnimator(layout, 1.03f, 0.99f, 167L, 0.7f, 0.5f),
                DiscountRedPacketDialog.Companion.createScaleAnimator(layout, 0.99f, 1.0f, 167L, 0.5f, 0.5f)
        );
        // The timer is started before the animator set, so its three seconds count from the start
        // of the entrance.
        controller.countDownTimer = new ControllerCountdownTimer(layout, controller);
        controller.countDownTimer.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorTransitionY, animatorSetScale);
        animatorSet.addListener(new RestartAnimatorSetListener(animatorSetExit));
        animatorSet.start();
        // Camera distance affects only rotations and scales with density here, for example 12000
        // px at density 3.
        layout.setCameraDistance(layout.getResources().getDisplayMetrics().density * 4000);
    }
}
