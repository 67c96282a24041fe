/*
 * When invoked, launches SaveScreen$onCreateView$1$6$1$1 for this screen in the viewModelScope of
 * the screen's review state and returns Unit straight away. The coroutine is therefore cancelled
 * when that view model is cleared.
 */
package com.lormeren.video.business.save;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveScreenReviewLaunchAction implements Function0 {
    public final SaveScreen screen;

    public SaveScreenReviewLaunchAction(SaveScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SaveScreen.Companion saveScreenCompanion = SaveScreen.Companion;
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.screen.getReviewState()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveScreen$onCreateView$1$6$1$1(this.screen, null));
        return Unit.INSTANCE;
    }
}
