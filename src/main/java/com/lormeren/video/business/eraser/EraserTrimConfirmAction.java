/*
 * Handles a trim confirmation on the eraser screen. When the trimmed range is longer than the last
 * allowed duration, it pauses and then opens the subscription or shows a toast; otherwise it
 * starts trimming.
 */
package com.lormeren.video.business.eraser;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserTrimConfirmAction implements Function0 {
    public final EraserVideoScreen screen;
    /**
     * A Compose State whose value is read as a Boolean at invoke time, so it reflects the current
     * value, not the value at construction.
     */
    public final androidx.compose.runtime.State isExporting$delegate;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserVideoScreen.EraserVideoRoute eraserVideoRoute = EraserVideoScreen.ROUTE;
        EraserVideoScreen eraserVideoScreen = this.screen;
        EraserVideoStateHolder.TrimParams trimParams = eraserVideoScreen.getStateHolder().getTrimParams();
        // The length is duration minus position, so 30000 - 5000 = 25000, compared strictly
        // against lastDurationMs; an equal length goes to startTrimming.
        if (((Number) trimParams.getDurationOutput().getValue()).longValue() - ((Number) trimParams.getPositionOutput().getValue()).longValue() > trimParams.getLastDurationMs()) {
            // Pausing happens first, whichever way the check below goes.
            eraserVideoScreen.getStateHolder().pause();
            // A false value opens the subscription; true shows the toast instead.
            if (!((Boolean) this.isExporting$delegate.getValue()).booleanValue()) {
                eraserVideoScreen.openRemoveTabSubscription();
            } else {
                // The string resource is formatted with 10 and shown with duration 0, the short
                // toast length. requireContext throws if the fragment is detached.
                Toast.makeText(eraserVideoScreen.requireContext(), eraserVideoScreen.getString(2131886902, 10), 0).show();
            }
        } else {
            eraserVideoScreen.getStateHolder().startTrimming();
        }
        return Unit.INSTANCE;
    }

    public EraserTrimConfirmAction(EraserVideoScreen eraserVideoScreen, androidx.compose.runtime.State state) {
        this.screen = eraserVideoScreen;
        this.isExporting$delegate = state;
    }
}
