/*
 * Kind 0 returns Unit.INSTANCE. Any other kind builds a new DevilPreferences from the context held
 * by AppContextHolder, which gives a separate preferences object per call.
 */
package com.lormeren.video.business.enhance.video;

import android.content.Context;

import com.lormeren.video.data.datasource.preferences.DevilPreferences;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreferencesOrUnitSupplier implements Function0 {
    public final int kind;

    public PreferencesOrUnitSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                AppContextHolder holder = AppContextHolder.INSTANCE;
                Context context = AppContextHolder.getContext();
                // A fresh instance is created on each invoke, and none is cached in this class.
                return new DevilPreferences(context);
        }
    }
}
