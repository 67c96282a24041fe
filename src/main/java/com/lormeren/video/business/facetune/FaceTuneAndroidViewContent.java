/*
 * Builds a full-size AndroidView from the composer. When the skip check fails, it reads the theme
 * colors and remembers a LayoutCreator built from the screen and those colors as the view factory.
 * It also remembers one FrameLayoutConsumer as the update callback and hands both to AndroidView
 * with a fillMaxSize modifier. Each remembered value lives in its own replaceable group, so its
 * rememberedValue and updateRememberedValue calls must stay between that group's start and end
 * calls.
 */
package com.lormeren.video.business.facetune;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FaceTuneAndroidViewContent implements Function2 {
    /**
     * Held by reference and checked with changedInstance on each composition, so passing a
     * different FaceTuneScreen object recreates the factory even when its contents are equal.
     */
    public final FaceTuneScreen screen;

    public FaceTuneAndroidViewContent(FaceTuneScreen faceTuneScreen) {
        this.screen = faceTuneScreen;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // composer.skipToGroupEnd() runs instead of building the view only when the low two bits of the changed
        // value equal 2 (e.g. 6 & 3 == 2) and composer.getSkipping() also returns true.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reading the colors through consume ties this composition to
            // ThemeDefaults.localColors, so a theme change reaches the changed(appColors) check
            // below.
            AppColors appColors = (AppColors) composer.consume(ThemeDefaults.localColors);
            composer.startReplaceableGroup(-1570630958);
            FaceTuneScreen currentScreen = screen;
            // The non-short-circuit | makes both changed calls run every time. Each call reads and
            // records its own slot, so skipping the second with || would shift the slots that
            // later remembered values read.
            boolean changedInstance = composer.changedInstance(currentScreen) | composer.changed(appColors);
            Object rememberedValue = composer.rememberedValue();
            // The view factory is recreated when the screen or the colors change.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new LayoutCreator(currentScreen, appColors);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 factory = (Function1) rememberedValue;
            composer.endReplaceableGroup();
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            composer.startReplaceableGroup(-1570615892);
            rememberedValue = composer.rememberedValue();
            // This group has no keys, so the FrameLayoutConsumer is created on the first
            // composition only and the same instance is passed to AndroidView afterwards.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new FrameLayoutConsumer();
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            AndroidView_androidKt.AndroidView(factory, modifier, (Function1) rememberedValue, composer, 432, 0);
        }
        return Unit.INSTANCE;
    }
}
