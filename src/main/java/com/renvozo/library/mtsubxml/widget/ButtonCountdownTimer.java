/*
 * Countdown that shows the remaining seconds on a dialog button and, when time runs out, dismisses
 * the dialog and fires the builder's positive listener as if the button had been pressed. Ticks
 * arrive once a second, and the fired flag stops onFinish from repeating a dismissal that the last
 * tick already did.
 */
package com.renvozo.library.mtsubxml.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮的倒计时器
 */
public final class ButtonCountdownTimer extends CountDownTimer {
    public final BaseDialog.BaseDialogBuilder builder;
    public final TextView textView;
    public final TranslucentWindowDialog dialog;
    private boolean fired;

    public ButtonCountdownTimer(BaseDialog.BaseDialogBuilder builder, long durationMillis, TextView textView, TranslucentWindowDialog dialog) {
        super(durationMillis, 1000L);
        this.builder = builder;
        this.textView = textView;
        this.dialog = dialog;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so with 4500 ms left and text "OK" the label reads "OK
        // (4s)".
        String t = builder.text + " (" + millisUntilFinished / 1000 + "s)";
        BaseDialog.BaseDialogBuilder.setButtonText(textView, t);
        // Below one whole second remaining, the tick closes the dialog itself instead of waiting
        // for onFinish.
        if (millisUntilFinished / 1000 < 1) {
            fired = true;
            dialog.dismiss();
            builder.positiveListener.onClick(dialog, -1);
        }
    }

    @Override
    public void onFinish() {
        // Restores the plain label without the seconds suffix, and closes the dialog if no tick did.
        BaseDialog.BaseDialogBuilder.setButtonText(textView, builder.text);
        if (!fired) {
            fired = true;
            dialog.dismiss();
            builder.positiveListener.onClick(dialog, -1);
        }
    }
}
