/*
 * Three-second delay timer for DiscountRedPacketDialog. Its ticks do nothing; when it finishes, it
 * stops the dialog's lock animation and calls startEnterAnimation with the stored layout.
 * EnterAnimationTask creates and starts it.
 */
package com.renvozo.library.mtsubxml.widget;

import android.os.CountDownTimer;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 控制器计时器
 */
public final class ControllerCountdownTimer extends CountDownTimer {
    public final ConstraintLayout layout;
    public final DiscountRedPacketDialog controller;

    public ControllerCountdownTimer(ConstraintLayout layout, DiscountRedPacketDialog controller) {
        super(3000, 1000);
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        controller.lockAnimation.cancelAnimation();
        controller.startEnterAnimation(layout);
    }
}
