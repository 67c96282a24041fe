/*
 * Binds one makeup entity to a selection callback, so a click reports that entity's id.
 */
package com.lormeren.video.business.makeup;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MakeUpIdAction implements Function0 {
    public final Function1<String, Unit> onIdSelected;
    public final MakeUpEntity makeUp;

    public MakeUpIdAction(Function1<? super String, Unit> onIdSelected, MakeUpEntity makeUp) {
        this.onIdSelected = (Function1<String, Unit>) onIdSelected;
        this.makeUp = makeUp;
    }

    @Override
    public final Object invoke() {
        // The id is read when invoke runs, not at construction, so it reflects whatever getMId
        // returns at that moment.
        String id = this.makeUp.getMId();
        this.onIdSelected.invoke(id);
        return Unit.INSTANCE;
    }
}
