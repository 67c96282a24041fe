/*
 * Resets scale and alpha, then computes translations that put the view's center on the point given
 * by the dialog's getWidthRatio() and getHeightRatio(). Both moves and the shrink run together for
 * 500 ms, with a listener on the combined set that receives the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * Moves the view to the dialog's target point while shrinking it away.
 */
public final class ShrinkToTargetRunnable implements Runnable {
    public final View view;
    public final RedEnvelopeDialog dialog;

    public ShrinkToTargetRunnable(View view, RedEnvelopeDialog redEnvelopeDialog) {
        this.view = view;
        this.dialog = redEnvelopeDialog;
    }

    @Override
    public final void run() {
        View view = this.view;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(1.0f);
        RedEnvelopeDialog redEnvelopeDialog = this.dialog;
        // Offsets are absolute translations from the view's laid-out position. With a target of
        // 540, a left of 100 and a width of 301, the result is 540 - 100 - 150 = 290, because
        // integer halving drops the odd pixel.
        float offsetX = redEnvelopeDialog.getWidthRatio() - view.getLeft() - view.getWidth() / 2;
        float offsetY = redEnvelopeDialog.getHeightRatio() - view.getTop() - view.getHeight() / 2;
        float[] fArr = new float[2];
        // Animating from the current translation avoids a snap if the view was already moved.
        fArr[0] = view.getTranslationX();
        fArr[1] = offsetX;
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fArr);
        translateXAnim.setDuration(500L);
        translateXAnim.setInterpolator(new PathInterpolator(0.8f, 0.0f, 1.0f, 1.0f));
        float[] fArr2 = new float[2];
        fArr2[0] = view.getTranslationY();
        fArr2[1] = offsetY;
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fArr2);
        translateYAnim.setDuration(500L);
        translateYAnim.setInterpolator(new PathInterpolator(0.8f, 0.0f, 1.0f, 1.0f));
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.0f));
        // The shrink uses its own curve while both moves share a slow-start curve, so position and
        // size don't change in lockstep.
        scaleAnimatorSet.setInterpolator(new PathInterpolator(0.32f, 0.0f, 0.7f, 1.0f));
        scaleAnimatorSet.setDuration(500L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateYAnim, translateXAnim, scaleAnimatorSet);
        animatorSet.addListener(new DismissOnAnimationEndListener2(redEnvelopeDialog));
        animatorSet.start();
    }
}
