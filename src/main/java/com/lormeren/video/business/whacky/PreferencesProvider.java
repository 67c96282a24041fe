/*
 * Initializer that builds a new FlagPreferences on each call, reading the context from
 * AppContextHolder when it runs rather than when the provider is created.
 */
package com.lormeren.video.business.whacky;

import com.lormeren.video.data.datasource.preferences.FlagPreferences;

import appcontext.AppContextHolder;

import kotlin.jvm.functions.Function0;

public final class PreferencesProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new FlagPreferences(AppContextHolder.getContext());
    }
}
