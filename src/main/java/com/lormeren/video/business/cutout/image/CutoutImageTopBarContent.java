/*
 * Draws the cutout image top bar by calling TopBar. An icon button sits in the leading position
 * and a text button in the trailing one. Only three click callbacks and one enabled flag vary
 * between instances, and every other TopBar argument is a constant.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CutoutImageTopBarContent implements Function2<Composer, Integer, Unit> {

    /**
     * Passed as the leading callback, in the slot before onTrailingClick. Swapping them swaps
     * which button fires which action.
     */
    public final Function0<Unit> onLeadingClick;
    public final Function0<Unit> onTrailingClick;
    /**
     * Passed near the end of the call, together with enabled, not beside the other two callbacks.
     */
    public final Function0<Unit> onExtraClick;
    public final boolean enabled;

    public CutoutImageTopBarContent(Function0<Unit> onLeadingClick,
                                    Function0<Unit> onTrailingClick,
                                    Function0<Unit> onExtraClick,
                                    boolean enabled) {
        this.onLeadingClick = onLeadingClick;
        this.onTrailingClick = onTrailingClick;
        this.onExtraClick = onExtraClick;
        this.enabled = enabled;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // When the low two bits of integer equal 2 and composer.getSkipping() is true, this returns without
        // calling TopBar.
        if ((integer & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The content types are given in order ICON_BUTTON then TEXT_BUTTON. The trailing int
        // arguments are flag words for TopBar and must stay matched to its parameter list.
        TopBarKt.TopBar(null, 2131886367, 2131887277, 2131886784, 0L, 0L, null, onLeadingClick, onTrailingClick, TopBarContentType.ICON_BUTTON, TopBarContentType.TEXT_BUTTON, 0L, 0L, 0L, 0L, F0_2.h, 0.0F, false, false, false, true, onExtraClick, enabled, 0L, null, false, 0L, 0.0F, composer, 805306368, 196614, 48, 522156145);
        return Unit.INSTANCE;
    }
}
