/*
 * A click action that passes the captured clip's id to onTextSelected each time it runs.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RalmeVelTextSelectAction implements Function0 {
    public final Function1<String, Unit> onTextSelected;
    public final RalmeVelResultUiModel.ResultClip item;

    public RalmeVelTextSelectAction(Function1<? super String, Unit> onTextSelected, RalmeVelResultUiModel.ResultClip item) {
        // The unchecked cast narrows the wildcard type so invoke can pass a String; it adds no
        // runtime check.
        this.onTextSelected = (Function1<String, Unit>) onTextSelected;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // The id is read when invoke runs, not at construction, so the clip's current id is what
        // gets reported.
        String id = this.item.getId();
        this.onTextSelected.invoke(id);
        return Unit.INSTANCE;
    }
}
