/*
 * Click handler for one body-tune option. It sends the option to one of two nullable callbacks,
 * depending on whether the option counts as ash for the given button-all type.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BodyTuneSelectAction implements Function0 {
    public final BodyTuneEnum tuneType;
    public final BodyTuneButtonAllType buttonAllType;
    public final Function1<BodyTuneEnum, Unit> onAshClick;
    public final Function1<BodyTuneEnum, Unit> onSelect;

    public BodyTuneSelectAction(BodyTuneEnum bodyTuneEnum, BodyTuneButtonAllType bodyTuneButtonAllType, Function1<? super BodyTuneEnum, Unit> function1, Function1<? super BodyTuneEnum, Unit> function12) {
        this.tuneType = bodyTuneEnum;
        this.buttonAllType = bodyTuneButtonAllType;
        this.onAshClick = (Function1<BodyTuneEnum, Unit>) function1;
        this.onSelect = (Function1<BodyTuneEnum, Unit>) function12;
    }

    @Override
    public final Object invoke() {
        BodyTuneButtonAllType bodyTuneButtonAllType = this.buttonAllType;
        BodyTuneEnum bodyTuneEnum = this.tuneType;
        // The route depends only on the tuneType and buttonAllType captured at construction, so a
        // given instance always takes the same branch.
        if (bodyTuneEnum.isAsh(bodyTuneButtonAllType)) {
            Function1<BodyTuneEnum, Unit> function1 = this.onAshClick;
            // A null onAshClick turns the click into a no-op; it does not fall back to onSelect.
            if (function1 == null) {
                return Unit.INSTANCE;
            }
            function1.invoke(bodyTuneEnum);
            return Unit.INSTANCE;
        }
        Function1<BodyTuneEnum, Unit> function12 = this.onSelect;
        // Likewise, a null onSelect ignores the click.
        if (function12 == null) {
            return Unit.INSTANCE;
        }
        function12.invoke(bodyTuneEnum);
        return Unit.INSTANCE;
    }
}
