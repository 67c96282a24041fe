/*
 * Composable body that hosts an Android view filling all available space. It remembers two
 * lambdas, each in its own replaceable group and rebuilt only when its inputs change. The first is
 * a factory that creates the view from the screen and the current theme colors. The second is an
 * update callback built from the rect state and the screen. Both are handed to AndroidView along
 * with a fill-max-size modifier.
 */
package com.lormeren.video.business.magic.background;

import android.graphics.RectF;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import com.lormeren.video.business.ralmevel.RalmeVelArgsOrPaddingAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AndroidViewComposable implements Function2 {
    public final MagicBackgroundScreen screen;
    public final androidx.compose.runtime.MutableState<RectF> rectState;

    public AndroidViewComposable(MagicBackgroundScreen magicBackgroundScreen, androidx.compose.runtime.MutableState<RectF> rectState) {
        this.screen = magicBackgroundScreen;
        this.rectState = rectState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Low bits equal to 2 mean no inputs changed. Together with a skipping composer, the body
        // is skipped and the previous view setup is kept.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            AppColors appColors = (AppColors) composer.consume(ThemeDefaults.localColors);
            composer.startReplaceableGroup(-479487164);
            MagicBackgroundScreen magicBackgroundScreen = this.screen;
            // The factory is rebuilt when either the screen instance or the theme colors change.
            // The non-short-circuit | makes both changed checks run, so both inputs are recorded
            // on every pass.
            boolean invalid = composer.changedInstance(magicBackgroundScreen) | composer.changed(appColors);
            Object cached = composer.rememberedValue();
            if (invalid || cached == Composer.Companion.getEmpty()) {
                cached = new CanvasContainerFactory(magicBackgroundScreen, appColors);
                composer.updateRememberedValue(cached);
            }
            Function1 factory = (Function1) cached;
            composer.endReplaceableGroup();
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            composer.startReplaceableGroup(-479468441);
            // Invalidation of the update callback depends only on the screen instance.
            boolean invalid2 = composer.changedInstance(magicBackgroundScreen);
            androidx.compose.runtime.MutableState<RectF> rectState = this.rectState;
            Object cached2 = composer.rememberedValue();
            if (invalid2 || cached2 == Composer.Companion.getEmpty()) {
                cached2 = new RalmeVelArgsOrPaddingAction(1, rectState, magicBackgroundScreen);
                composer.updateRememberedValue(cached2);
            }
            Function1 update = (Function1) cached2;
            composer.endReplaceableGroup();
            AndroidView_androidKt.AndroidView(factory, modifier, update, composer, 48, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
