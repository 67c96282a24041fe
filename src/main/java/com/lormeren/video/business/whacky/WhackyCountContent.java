/*
 * Compose invokes this with a composer when the badge's scope is invalidated. The second int given
 * to the constructor is discarded, and the incoming flag argument is replaced by a constant, so
 * the original call's flags are not kept.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs ShowIndexBadge for the captured number and modifier; the composer and flags come
 * last.
 */
public final class WhackyCountContent implements Function2 {
    public final int _pages;
    public final Modifier firebase;

    public WhackyCountContent(int i, int i2, Modifier modifier) {
        this._pages = i;
        this.firebase = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        WhackyPlayScreenComposables.ShowIndexBadge(this._pages, this.firebase, composer, changed);
        return Unit.INSTANCE;
    }
}
