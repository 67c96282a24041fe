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

/**
 * Hosts the view produced by CanvasContainerFactory, with the screen and the theme colours
 * captured when the factory is built.
 */
public final class AndroidViewComposable implements Function2 {
    public final MagicBackgroundScreen screen;
    public final androidx.compose.runtime.W_2<RectF> rectState;

    public AndroidViewComposable(MagicBackgroundScreen magicBackgroundScreen, androidx.compose.runtime.W_2<RectF> rectState) {
        this.screen = magicBackgroundScreen;
        this.rectState = rectState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.i()) {
            AppColors appColors = (AppColors) composer.M(ThemeDefaults.localColors);
            composer.v(-479487164);
            MagicBackgroundScreen magicBackgroundScreen = this.screen;
            // The factory is rebuilt only when a check over the screen or the colours reports
            // true, or the slot still holds Composer.Companion.a. Otherwise the stored one is
            // reused.
            boolean invalid = composer.y(magicBackgroundScreen) | composer.L(appColors);
            Object cached = composer.w();
            if (invalid || cached == Composer.Companion.a) {
                cached = new CanvasContainerFactory(magicBackgroundScreen, appColors);
                composer.o(cached);
            }
            Function1 factory = (Function1) cached;
            composer.K();
            Modifier modifier = SizeKt.e(Modifier.Companion.a, 1.0f);
            composer.v(-479468441);
            // Only the screen is checked here, so a new rectState instance on its own keeps the
            // old update lambda.
            boolean invalid2 = composer.y(magicBackgroundScreen);
            androidx.compose.runtime.W_2<RectF> rectState = this.rectState;
            Object cached2 = composer.w();
            if (invalid2 || cached2 == Composer.Companion.a) {
                cached2 = new RalmeVelArgsOrPaddingAction(1, rectState, magicBackgroundScreen);
                composer.o(cached2);
            }
            Function1 update = (Function1) cached2;
            composer.K();
            AndroidView_androidKt.a(factory, modifier, update, composer, 48, 0);
        } else {
            composer.F();
        }
        return Unit.INSTANCE;
    }
}
