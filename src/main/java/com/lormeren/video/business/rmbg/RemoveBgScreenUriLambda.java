/*
 * Restartable Compose body for RemoveBgUriPage: it stores the page's padding, two callbacks, Uri,
 * $identifier, $feature and change mask, and each invocation calls the page with them and the
 * supplied Composer.
 */
package com.lormeren.video.business.rmbg;

import android.net.Uri;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenUriLambda implements Function2 {
    public final int $changed;
    public final int $identifier;
    public final Uri $uri;
    public final PaddingValues modifier;
    public final Function0 onBackClick;
    public final Function0 onSaveClick;

    public RemoveBgScreenUriLambda(PaddingValues layoutScope, Function0 function0, Function0 function02, Uri uri, int i, String str, int i2) {
        this.modifier = layoutScope;
        this.onBackClick = function0;
        this.onSaveClick = function02;
        this.$uri = uri;
        this.$identifier = i;
        this.$feature = str;
        this.$changed = i2;
    }

    /**
     * Set by the constructor's sixth argument although declared below it; declaration order does
     * not change that.
     */
    public final String $feature;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer from Compose is not used; only the stored $changed with bit 1 added decides
        // the flags.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        RemoveBgScreenViewKt.RemoveBgUriPage(this.modifier, this.onBackClick, this.onSaveClick, this.$uri, this.$identifier, this.$feature, composer, changedBits);
        return Unit.INSTANCE;
    }
}
