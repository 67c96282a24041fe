package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;

import app.theme.ThemeColorAccessors;
import subscription.compose.StyledTextKt;
import ui.DpUnits;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleTextLambda implements Function2 {
    public static final TitleTextLambda instance = new TitleTextLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips drawing when the low two bits equal 2 and the composer check passes.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The title uses DpUnits.textSize(22) and the theme's text color.
            long fontSize = DpUnits.textSize(22);
            StyledTextKt.StyledStringResText(2131887412, null, ThemeColorAccessors.getColors(composer).textColor, 0f, fontSize, null, composer, 24576, 42);
        }
        return Unit.INSTANCE;
    }
}
