/*
 * Returns, by id, a new snapshot state for the prompt text field, a shown review dialog, or a new
 * DukpayLifecycleCallbacks for a PayHandler; each call does its work afresh.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import com.lormeren.video.business.review.ReviewNavigator;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;
import com.renvozo.mtgplaysub.flow.PayHandler;
import com.renvozo.mtgplaysub.flow.DukpayLifecycleCallbacks;
import com.lormeren.video.basic.BasicScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Picks a behaviour by id. The target's type must match the id: RalmeVelUiState,
 * VideoRemoveWatermarkScreen or PayHandler.
 */
public final class RalmeVelStateLambda implements Function0 {
    public final int id;
    public final Object target;

    public RalmeVelStateLambda(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // Text field state with the cursor placed after the prompt
                String prompt = ((RalmeVelUiState) this.target).getPrompt();
                // With the prompt "cat" the length is 3, so both ends of the range are 3; an empty
                // prompt gives a range of 0 to 0.
                int length = prompt.length();
                // With structural equality, writing an equal TextFieldValue back does not count as
                // a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(TextFieldValues.textFieldValue(prompt, TextRangeKt.TextRange(length, length)), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 1: {
                BasicScreen screen = (VideoRemoveWatermarkScreen) this.target;
                VideoRemoveWatermarkScreen.Companion companion = VideoRemoveWatermarkScreen.Companion;
                // The dialog is reached through the screen's own nav controller and handed to
                // ReviewNavigator.
                ReviewNavigator.showReviewDialog(screen.getNavController());
                return Unit.INSTANCE;
            }
            default:
                // Every call with the default id wraps the PayHandler in a new callbacks object.
                return new DukpayLifecycleCallbacks((PayHandler) this.target);
        }
    }
}
