package com.lormeren.video.business.bodytune;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BodyTuneVideoViewContent implements Function2<Composer, Integer, Unit> {
    public final BodyTuneScreen screen;

    public BodyTuneVideoViewContent(BodyTuneScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // When the low two bits of integer equal 2 and composer.getSkipping() is true, this returns after
        // composer.skipToGroupEnd() and builds nothing.
        if ((integer & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        AppColors colors = (AppColors) composer.consume(ThemeDefaults.localColors);
        int hash1 = 1237885754;
        composer.startReplaceableGroup(hash1);
        var p1 = screen;
        // Both checks run on every pass. The factory is rebuilt only if either check is true or
        // composer.rememberedValue() returns Composer.Companion.getEmpty(); otherwise the stored instance is reused.
        boolean flagP1 = composer.changedInstance(p1);
        var p2 = colors;
        boolean flagP2 = composer.changed(p2);
        Object rememberP1P2 = composer.rememberedValue();
        if ((flagP1 | flagP2) || rememberP1P2 == Composer.Companion.getEmpty()) {
            rememberP1P2 = new BodyTuneViewFactory(p1, p2);
            composer.updateRememberedValue(rememberP1P2);
        }
        Function1 factory = (Function1) rememberP1P2;
        // Each cached value is read and written between composer.startReplaceableGroup(...) and composer.endReplaceableGroup(); keep the
        // two calls paired around it.
        composer.endReplaceableGroup();
        var modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
        int hash2 = 1237901068;
        composer.startReplaceableGroup(hash2);
        // No inputs are checked, so this handler is created once and kept from then on.
        Object rememberEmpty = composer.rememberedValue();
        if (rememberEmpty == Composer.Companion.getEmpty()) {
            rememberEmpty = new BodyTuneEmptyViewHandler();
            composer.updateRememberedValue(rememberEmpty);
        }
        Function1 onReleaseLambda = (Function1) rememberEmpty;
        composer.endReplaceableGroup();
        int key0 = 0;
        int key1 = 432;
        AndroidView_androidKt.AndroidView(factory, modifier, onReleaseLambda, composer, key1, key0);
        return Unit.INSTANCE;
    }
}
