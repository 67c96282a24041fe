/*
 * Hosts the web view inside Compose. It remembers a WebViewFactory built from the screen and the
 * title and progress states, and hands it to AndroidView, which uses it to create the view. The
 * factory gets the same MutableState objects the top bar reads, so any value it writes there is
 * seen by those readers on the next recomposition.
 */
package com.lormeren.video.business.web;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.lormeren.video.business.home.WebViewFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WebViewHost implements Function2 {
    public final WebScreen screen;
    public final MutableState<String> titleState;
    public final MutableState<Float> progressState;

    public WebViewHost(WebScreen webScreen, MutableState<String> mutableState, MutableState<Float> mutableState2) {
        this.screen = webScreen;
        this.titleState = mutableState;
        this.progressState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped when the low two bits of the flags equal 2 and the composer is
        // skipping.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(-125334223);
            WebScreen webScreen = screen;
            // changedInstance compares by identity, so a new WebScreen object triggers a new
            // factory. The title and progress states are not keys, so swapping only those keeps
            // the old factory and its old states.
            boolean changed = composer.changedInstance(webScreen);
            Object factory = composer.rememberedValue();
            // Create the web view factory once per screen instance
            if (changed || factory == Composer.Companion.getEmpty()) {
                factory = new WebViewFactory(webScreen, titleState, progressState);
                composer.updateRememberedValue(factory);
            }
            Function1 function = (Function1) factory;
            composer.endReplaceableGroup();
            // AndroidView gets only the factory; the null arguments leave the modifier and update
            // block at their defaults.
            AndroidView_androidKt.AndroidView(function, null, null, composer, 0, 6);
        }
        return Unit.INSTANCE;
    }
}
