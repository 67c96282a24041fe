/*
 * Hosts the makeup screen's Android view inside Compose. It remembers a FrameLayoutFactory bound
 * to the screen and a NoOpFrameLayoutConsumer used as the update step, then calls AndroidView
 * sized to fill the parent. Each remembered value sits in its own replaceable group, so the
 * composer stores it and looks it up by position.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MakeupScreenAndroidView implements Function2 {
    public final MakeupScreen screen;

    public MakeupScreenAndroidView(MakeupScreen screen) {
        this.screen = screen;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((((Number) obj2).intValue() & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            $composer.startReplaceableGroup(1013670075);
            MakeupScreen makeupScreen = this.screen;
            // changedInstance reports whether this screen instance differs from the one recorded
            // in the previous composition, so a new screen gets a new factory.
            boolean changed = $composer.changedInstance(makeupScreen);
            Object factoryValue = $composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // A new FrameLayoutFactory is built and stored when changed is true or the stored
            // value equals Composer.Companion.getEmpty(). Otherwise the stored factory is reused.
            if (changed || factoryValue == empty) {
                factoryValue = new FrameLayoutFactory(makeupScreen);
                $composer.updateRememberedValue(factoryValue);
            }
            Function1 factory = (Function1) factoryValue;
            $composer.endReplaceableGroup();
            // A fraction of 1.0 makes the view take all the width and height offered by the
            // parent.
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            $composer.startReplaceableGroup(1013686416);
            Object updateValue = $composer.rememberedValue();
            // The update consumer has no input it depends on, so it is built on the first
            // composition and reused after that.
            if (updateValue == empty) {
                updateValue = new NoOpFrameLayoutConsumer();
                $composer.updateRememberedValue(updateValue);
            }
            Function1 update = (Function1) updateValue;
            $composer.endReplaceableGroup();
            AndroidView_androidKt.AndroidView(factory, modifier, update, $composer, 432, 0);
        }
        return Unit.INSTANCE;
    }
}
