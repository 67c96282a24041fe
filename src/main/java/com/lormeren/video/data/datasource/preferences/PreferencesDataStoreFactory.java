package com.lormeren.video.data.datasource.preferences;

import android.content.Context;

import appcontext.AppContextHolder;

import kotlin.jvm.functions.Function0;

/**
 * Builds a ProjectsTabPreferences over the context held by AppContextHolder. The factory runs through
 * PreferencesHolder.dataStoreLazy.
 */
public final class PreferencesDataStoreFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        Context context = AppContextHolder.getContext();
        return new ProjectsTabPreferences(context);
    }
}
