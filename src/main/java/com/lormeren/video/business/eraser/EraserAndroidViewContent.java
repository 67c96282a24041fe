/*
 * Compose content lambda that hosts an Android view filling all available space, built from the
 * eraser screen and the theme colors read from the composition local. The view factory
 * (EraserCanvasInitializer) and the update callback (EraserBackgroundUpdater) each live in a
 * remembered slot inside their own replaceable group, so AndroidView receives the same instances
 * across recompositions until the screen instance or the colors change.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserAndroidViewContent implements Function2 {
    public final EraserScreen screen;

    public EraserAndroidViewContent(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Changed flags whose low two bits equal 2 mean the inputs are unchanged, so when the
        // composer is skipping the previous output is kept and nothing below runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AppColors appColors = (AppColors) composer.consume(ThemeDefaults.localColors);
            composer.startReplaceableGroup(-1029948223);
            EraserScreen eraserScreen = this.screen;
            // The non-short-circuit | makes both changed checks run every time; each check uses a
            // composition slot, so skipping one would misalign later slots.
            boolean L = composer.changedInstance(eraserScreen) | composer.changed(appColors);
            Object w = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The view factory and update callbacks are remembered until the screen or colors change.
            if (L || w == empty) {
                w = new EraserCanvasInitializer(eraserScreen, appColors);
                composer.updateRememberedValue(w);
            }
            Function1 function1 = (Function1) w;
            composer.endReplaceableGroup();
            Modifier e = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // Same caching pattern as the factory group, with its own group key so the two
            // remembered values never share a slot.
            composer.startReplaceableGroup(-1029933268);
            boolean L2 = composer.changedInstance(eraserScreen) | composer.changed(appColors);
            Object w2 = composer.rememberedValue();
            if (L2 || w2 == empty) {
                w2 = new EraserBackgroundUpdater(eraserScreen, appColors);
                composer.updateRememberedValue(w2);
            }
            Function1 function12 = (Function1) w2;
            composer.endReplaceableGroup();
            AndroidView_androidKt.AndroidView(function1, e, function12, composer, 48, 0);
        }
        return Unit.INSTANCE;
    }
}
