/*
 * Restart lambda for ShowPreviewImage that repeats the call with its two strings and modifier.
 * Unlike the constant-flag lambdas beside it, it keeps the caller's changed flags.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WhackyLabelContent implements Function2 {
    public final int JniMethodInvoker;
    public final Modifier invoke;
    public final String mMessage;
    public final String verifyPath;

    public WhackyLabelContent(String str, String str2, Modifier hoisDefault, int i) {
        this.verifyPath = str;
        this.mMessage = str2;
        this.invoke = hoisDefault;
        this.JniMethodInvoker = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // ORing in 1 sets the lowest bit before the update, as Compose restart lambdas do; for
        // example, stored flags 6 become 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.JniMethodInvoker | 1);
        WhackyPlayScreenComposables.ShowPreviewImage(this.verifyPath, this.mMessage, this.invoke, composer, changed);
        return Unit.INSTANCE;
    }
}
