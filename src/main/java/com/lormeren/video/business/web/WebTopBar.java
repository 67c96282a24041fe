/*
 * Top bar content for the web screen. When Compose runs it, it chooses the displayed text from the
 * load progress, looks up a second string and the theme background colour, and passes these with
 * the back callback to the shared TopBar composable.
 */
package com.lormeren.video.business.web;

import theme.ThemeColorsKt;

import androidx.compose.runtime.Composer;

import app.theme.ThemeColorAccessors;

import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class WebTopBar implements Function2 {
    public final float progress;
    public final String title;
    public final Function0<Unit> onBack;

    public WebTopBar(float f, String str, Function0<Unit> function0) {
        this.progress = f;
        this.title = str;
        this.onBack = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped when the low two bits of the changed flags equal 2 and the composer
        // is skipping, so an unchanged bar is not rebuilt.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The choice below compares against 1.0 exactly: progress 0.99 still gives the
            // resource string, and title appears only once progress reaches 1.0 or more.
            composer.startReplaceableGroup(-1492533654);
            // Show a loading title until the page has fully loaded
            String text = progress < 1.0F ? StringResources.get(composer, 2131886544) : title;
            composer.endReplaceableGroup();
            String secondText = StringResources.get(composer, 2131887277);
            long color = ThemeColorsKt.themeColors(composer, 0).getBackground();
            // Arguments are positional. Only text, secondText, onBack and the background colour
            // carry values, and every other slot is a null, zero or false literal, so a change to
            // TopBar's parameter order must be mirrored here.
            TopBarKt.TopBar(null, text, secondText, null, 0L, 0L, null, onBack, null, null, null, 0L, 0L, 0L, 0L, color, 0.0F, false, false, false,
                    false, false, null, false, 0L, null, false, 0L, 0.0F, composer, 0, 0, 0, 1073708921);
        }
        return Unit.INSTANCE;
    }
}
