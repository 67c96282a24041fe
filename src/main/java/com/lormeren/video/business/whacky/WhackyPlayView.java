/*
 * Hosts the whacky play video container in Compose. It remembers a WhackyVideoContainerFactory
 * keyed on the screen instance and passes it to AndroidView with a full-size modifier.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WhackyPlayView implements Function2 {
    public final WhackyPlayScreen onCheckedChanged;

    public WhackyPlayView(WhackyPlayScreen whackyPlayScreen) {
        this.onCheckedChanged = whackyPlayScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            composer.startReplaceableGroup(548352418);
            // A new factory is made only when the screen instance changes by identity or nothing
            // is remembered yet, so recompositions do not create a fresh factory object each time.
            boolean changed = composer.changedInstance(this.onCheckedChanged);
            Object factory = composer.rememberedValue();
            if (changed || factory == Composer.Companion.getEmpty()) {
                factory = new WhackyVideoContainerFactory(this.onCheckedChanged);
                composer.updateRememberedValue(factory);
            }
            Function1 function = (Function1) factory;
            composer.endReplaceableGroup();
            // fillMaxSize with fraction 1.0 lets the view take all the space available; 48 and 4
            // are fixed flag arguments for the call.
            AndroidView_androidKt.AndroidView(function, SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
