/*
 * Shared stateless composable body that draws one icon-font glyph, or skips recomposition when its
 * group may be reused.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.unit.TextUnitKt;

import iconfont.IconFontTextKt;
import theme.ThemeColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleTextLambda implements Function2<Object, Object, Unit> {
    /**
     * Single instance reused by DialogComposableLambdas as the body of its lambda.
     */
    public static final TitleTextLambda instance = new TitleTextLambda();

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // A mask of 2 with a skipping composer skips the group; any mask whose low two bits are
        // not 2 draws again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The title glyph is 22sp in the theme's text color.
            long fontSize = TextUnitKt.getSp(22);
            IconFontTextKt.IconFontText(2131887412, null, ThemeColorsKt.getThemeColors(composer, 0).getTextColor(), fontSize, null, null, null, null, composer, 0, 242);
        }
        return Unit.INSTANCE;
    }
}
