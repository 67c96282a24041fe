/*
 * Submits the text held in a Compose MutableState: non-empty text goes to a one-argument callback,
 * empty text triggers a no-argument one.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchSubmitAction implements Function0 {
    public final Function1 onSubmit;
    public final Function0 onEmpty;
    public final androidx.compose.runtime.MutableState textState;

    /**
     * Parameter order differs from field order: textState, onEmpty, onSubmit.
     */
    public SearchSubmitAction(androidx.compose.runtime.MutableState textState, Function0 onEmpty, Function1 onSubmit) {
        this.onSubmit = onSubmit;
        this.onEmpty = onEmpty;
        this.textState = textState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        androidx.compose.runtime.State textState = this.textState;
        // Only length is checked, with no trimming, so a single space reaches onSubmit while an
        // empty string calls onEmpty; a null value throws NullPointerException here.
        if (((String) textState.getValue()).length() > 0) {
            this.onSubmit.invoke((String) textState.getValue());
        } else {
            this.onEmpty.invoke();
        }
        return Unit.INSTANCE;
    }
}
