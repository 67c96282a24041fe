package com.lormeren.video.business.makeup;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hosts the screen's FrameLayout in an AndroidView.
 */
public final class MakeupScreenAndroidView implements Function2 {
    public final MakeupScreen screen;

    public MakeupScreenAndroidView(MakeupScreen screen) {
        this.screen = screen;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((((Number) obj2).intValue() & 3) == 2 && $composer.i()) {
            $composer.F();
        } else {
            $composer.v(1013670075);
            MakeupScreen makeupScreen = this.screen;
            boolean changed = $composer.y(makeupScreen);
            Object factoryValue = $composer.w();
            Object empty = Composer.Companion.a;
            // A new FrameLayoutFactory is built and stored when changed is true or the stored
            // value equals Composer.Companion.a. Otherwise the stored factory is reused.
            if (changed || factoryValue == empty) {
                factoryValue = new FrameLayoutFactory(makeupScreen);
                $composer.o(factoryValue);
            }
            Function1 factory = (Function1) factoryValue;
            $composer.K();
            Modifier modifier = SizeKt.e(Modifier.Companion.a, 1.0f);
            $composer.v(1013686416);
            Object updateValue = $composer.w();
            // The update consumer captures nothing, so it is created once and then always reused.
            if (updateValue == empty) {
                updateValue = new NoOpFrameLayoutConsumer();
                $composer.o(updateValue);
            }
            Function1 update = (Function1) updateValue;
            $composer.K();
            AndroidView_androidKt.a(factory, modifier, update, $composer, 432, 0);
        }
        return Unit.INSTANCE;
    }
}
