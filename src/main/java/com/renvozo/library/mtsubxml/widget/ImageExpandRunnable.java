/*
 * Runnable that resets and shows the image, then plays a rise-and-grow set with a delayed backward
 * flip. It also posts a delayed swap from the image to the content layout that lands while the
 * flip is still running.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Moves the image up while enlarging and flipping it, then swaps it for the content layout.
 */
public final class ImageExpandRunnable implements Runnable {
    public final ImageView imageView;
    public final ConstraintLayout contentLayout;

    public ImageExpandRunnable(ImageView imageView, ConstraintLayout contentLayout) {
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        // Visibility and transform are reset first, so a hidden, scaled or rotated state left by
        // an earlier run doesn't carry over.
        imageView.setVisibility(0);
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setAlpha(1.0f);
        imageView.setRotationY(0.0f);
        float rootHeight = imageView.getRootView().getHeight();
        float height = imageView.getHeight();
        // The target is minus half the image height plus half the root height, so a 1920 px root
        // and a 200 px image end 1060 px up.
        ObjectAnimator translateUpAnim = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0.0f, -((height / 2) + (rootHeight / 2)));
        translateUpAnim.setDuration(750L);
        translateUpAnim.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f));
        AnimatorSet bigAnimatorSet = new AnimatorSet();
        bigAnimatorSet.playTogether(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, 2.5f), ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1.0f, 2.5f));
        bigAnimatorSet.setInterpolator(new PathInterpolator(0.18f, 0.0f, 0.7f, 1.0f));
        bigAnimatorSet.setDuration(750L);
        // The flip turns to -180 degrees, starting 250 ms into the set and ending at 700 ms.
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(imageView, View.ROTATION_Y, 0.0f, -180.0f);
        flipAnim.setDuration(450L);
        flipAnim.setInterpolator(new PathInterpolator(0.7f, 0.0f, 0.7f, 1.0f));
        imageView.setCameraDistance(imageView.getResources().getDisplayMetrics().density * 4000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateUpAnim, bigAnimatorSet);
        animatorSet.play(flipAnim).after(250L);
        animatorSet.addListener(new ImageExpandAnimatorListener());
        animatorSet.start();
        // At 538 ms the flip is 288 ms into its 450 ms run, so the swap lands mid-turn.
        imageView.postDelayed(new HideImageShowLayoutRunnable(imageView, this.contentLayout), 538L);
    }
}
