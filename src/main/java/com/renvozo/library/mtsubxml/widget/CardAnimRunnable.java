/*
 * Runnable that plays the red envelope dialog's card entrance. It resets the layout's transform,
 * starts the dialog's countdown timer, then plays a rise-and-grow set with a delayed flip. A
 * four-step scale bounce is handed to a listener on that set.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Moves the card up while enlarging and flipping it, then plays a bounce on the scale.
 */
public final class CardAnimRunnable implements Runnable {
    public final ConstraintLayout layout;
    public final RedEnvelopeDialog dialog;

    public CardAnimRunnable(ConstraintLayout constraintLayout, RedEnvelopeDialog redEnvelopeDialog) {
        this.layout = constraintLayout;
        this.dialog = redEnvelopeDialog;
    }

    @Override
    public final void run() {
        ConstraintLayout constraintLayout = this.layout;
        // Starting at 0.5 matches the first value of the growth animators, so the card doesn't
        // jump in size when they begin.
        constraintLayout.setScaleX(0.5f);
        constraintLayout.setScaleY(0.5f);
        constraintLayout.setAlpha(1.0f);
        constraintLayout.setRotationY(0.0f);
        float height = constraintLayout.getRootView().getHeight();
        float height2 = constraintLayout.getHeight();
        // The target is minus half the card height plus half the root height, so a 2000 px root
        // and a 600 px card end 1300 px up. Both heights are read at this moment, so an unmeasured
        // layout moves zero.
        ObjectAnimator translateUpAnim = ObjectAnimator.ofFloat(constraintLayout, View.TRANSLATION_Y, 0.0f, -((height2 / 2) + (height / 2)));
        translateUpAnim.setDuration(750L);
        translateUpAnim.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f));
        AnimatorSet bigAnimatorSet = new AnimatorSet();
        bigAnimatorSet.playTogether(ObjectAnimator.ofFloat(constraintLayout, View.SCALE_X, 0.5f, 1.25f), ObjectAnimator.ofFloat(constraintLayout, View.SCALE_Y, 0.5f, 1.25f));
        bigAnimatorSet.setInterpolator(new PathInterpolator(0.18f, 0.0f, 0.7f, 1.0f));
        bigAnimatorSet.setDuration(750L);
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(constraintLayout, View.ROTATION_Y, 180.0f, 0.0f);
        flipAnim.setDuration(450L);
        flipAnim.setInterpolator(new PathInterpolator(0.7f, 0.0f, 0.7f, 1.0f));
        float density = constraintLayout.getResources().getDisplayMetrics().density;
        // Scaling camera distance by density keeps the flip's depth alike across screens; density
        // 3 gives 12000.
        constraintLayout.setCameraDistance(density * 4000);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // The bounce steps through 1.25, 0.95, 1.03, 0.99 and 1.0 over 751 ms, starting where the
        // growth ends.
        scaleAnimatorSet.playSequentially(RedEnvelopeDialog.Companion.createScaleAnimator(constraintLayout, 1.25f, 0.95f, 250L, 0.7f, 0.7f), RedEnvelopeDialog.Companion.createScaleAnimator(constraintLayout, 0.95f, 1.03f, 167L, 0.7f, 0.7f), RedEnvelopeDialog.Companion.createScaleAnimator(constraintLayout, 1.03f, 0.99f, 167L, 0.7f, 0.5f), RedEnvelopeDialog.Companion.createScaleAnimator(constraintLayout, 0.99f, 1.0f, 167L, 0.5f, 0.5f));
        RedEnvelopeDialog redEnvelopeDialog = this.dialog;
        redEnvelopeDialog.setCountDownTimer(new HostCountdownTimer(constraintLayout, redEnvelopeDialog).start());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateUpAnim, bigAnimatorSet);
        // The flip starts 250 ms into the set and runs 450 ms, ending at 700 ms, before the 750 ms
        // rise and growth finish.
        animatorSet.play(flipAnim).after(250L);
        animatorSet.addListener(new ScaleSequenceListener(scaleAnimatorSet));
        animatorSet.start();
        constraintLayout.setCameraDistance(constraintLayout.getResources().getDisplayMetrics().density * 4000);
    }
}
