/*
 * Three-second delay for RedEnvelopeDialog that does no work per second; when it finishes, it
 * cancels the dialog's lock animation and calls startEntranceAnimation with the stored layout.
 */
package com.renvozo.library.mtsubxml.widget;

import android.os.CountDownTimer;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 宿主计时器
 */
public final class HostCountdownTimer extends CountDownTimer {
    public final RedEnvelopeDialog host;
    public final ConstraintLayout layout;

    public HostCountdownTimer(ConstraintLayout layout, RedEnvelopeDialog host) {
        super(3000, 1000);
        this.host = host;
        this.layout = layout;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        host.lockAnimation.cancelAnimation();
        host.startEntranceAnimation(layout);
    }
}
