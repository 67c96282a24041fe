/*
 * Plays the red packet's exit. The view is reset to full scale and opacity, then over 500 ms it
 * shrinks to zero while it moves so that its centre lands on the point held in the controller's
 * scaleFrom and scaleTo fields, read as x and y. The two moves and the scale run together, and
 * DismissOnAnimationEndListener, built with the controller, listens to the combined set.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * 退场动画
 */
public final class ExitAnimationTask implements Runnable {
    public final View view;
    public final DiscountRedPacketDialog controller;

    public ExitAnimationTask(View view, DiscountRedPacketDialog controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void run() {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
        // 控件中心相对目标点的偏移量
        final float offsetX = controller.scaleFrom - view.getLeft() - view.getWidth() / 2;
        // Example: target y 800, top 1000 and height 400 give 800 - 1000 - 200 = -400. The half
        // size uses integer division before the float subtraction.
        final float offsetY = controller.scaleTo - view.getTop() - view.getHeight() / 2;
        ObjectAnimator animatorToX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getTranslationX(), offsetX);
        animatorToX.setDuration(500L);
        // Curve (0.8,0,1,1) stays slow early and speeds up toward the end, the reverse of the
        // entrance curve.
        PathInterpolator pathInterpolatorX = new PathInterpolator(0.8f,
                0, 1f, 1f);
        animatorToX.setInterpolator(pathInterpolatorX);
        ObjectAnimator animatorToY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), offsetY);
        animatorToY.setDuration(500L);
        PathInterpolator pathInterpolatorY = new PathInterpolator(0.8f,
                0, 1f, 1f);
        animatorToY.setInterpolator(pathInterpolatorY);
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f);
        AnimatorSet animatorSetScale = new AnimatorSet();
        animatorSetScale.playTogether(animatorX1, animatorY2);
        PathInterpolator pathInterpolator2 = new PathInterpolator(0.32f, 0, 0.7f, 1f);
        animatorSetScale.setInterpolator(pathInterpolator2);
        animatorSetScale.setDuration(500L);

        AnimatorSet animatorSetExit = new AnimatorSet();
        animatorSetExit.playTogether(animatorToY, animatorToX, animatorSetScale);
        animatorSetExit.addListener(new DismissOnAnimationEndListener(controller));
        animatorSetExit.start();
    }
}
