/*
 * Restart lambda for the web screen content. It stores the title, progress, preview flag, two
 * callbacks and content lambda from a WebScreenContent call, and when Compose invokes it with a
 * composer it repeats that call with the same values.
 */
package com.lormeren.video.business.web;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebScreenContent implements Function2 {
    public final Function2 invoke;
    public final boolean previewEnabled;
    public final float progress;
    public final String title;
    public final Function0 valueOf;
    public final Function0 verifyPath;

    public WebScreenContent(String str, float f, boolean z, Function0 function0, Function0 function02, Function2 function2, int i) {
        this.title = str;
        this.progress = f;
        this.previewEnabled = z;
        this.valueOf = function0;
        this.verifyPath = function02;
        this.invoke = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument of invoke is ignored, and the flags come from a fixed value run
        // through updateChangedFlags, so every restart passes WebScreenContent the same flags
        // whatever the caller's flags were.
        int changed = RecomposeScopeImplKt.updateChangedFlags(196609);
        WebScreenContentKt.WebScreenContent(this.title, this.progress, this.previewEnabled, this.valueOf, this.verifyPath, this.invoke, composer, changed);
        return Unit.INSTANCE;
    }
}
