/*
 * Draws the save screen's top bar in Compose, wiring the two stored callbacks to its buttons and
 * tinting the bar with the current main view style's bar color.
 */
package com.lormeren.video.business.magic.save;

import theme.MainViewStyleAccessors;

import com.lormeren.video.composable.TopBarKt;
import com.lormeren.video.composable.TopBarContentType;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MagicSaveTopBarLambda implements Function2 {
    public final Function0<Unit> onLeadingClick;
    public final Function0<Unit> onTrailingClick;

    public MagicSaveTopBarLambda(Function0<Unit> onLeadingClick, Function0<Unit> onTrailingClick) {
        this.onLeadingClick = onLeadingClick;
        this.onTrailingClick = onTrailingClick;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int changed = ((Number) $changed).intValue();
        // When the low two bits of the mask equal 2 and the composer reports that it may skip, the
        // whole group is skipped and the bar already drawn stays as it is.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The same ICON_BUTTON type is passed for both content-type arguments of the top bar.
            TopBarContentType contentType = TopBarContentType.ICON_BUTTON;
            long topBarColor = MainViewStyleAccessors.getMainViewStyle(composer).barColor;
            TopBarKt.TopBarWithResIds(
                    null,
                    2131886718,
                    2131887277,
                    2131887488,
                    0L, 0L, null,
                    onLeadingClick,
                    onTrailingClick,
                    contentType, contentType,
                    0L, 0L, 0L, 0L,
                    topBarColor,
                    0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f,
                    composer, 805306368, 6, 0, 536836209);
        }
        return Unit.INSTANCE;
    }
}
