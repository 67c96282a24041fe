package com.lormeren.video.business.enhance.video;

import android.content.Context;

import appcontext.AppContextHolder;
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreferencesFactory implements Function0 {
    public final int id;

    public PreferencesFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {

        // Id 0 does nothing and returns Unit. Any other id builds a new ProjectsTabPreferences from
        // AppContextHolder's context on every call.
        switch (this.id) {
            case 0: {
                break;
            }
            default: {
                Object instance = ProjectsTabPreferences.Companion;
                AppContextHolder holder = AppContextHolder.INSTANCE;
                Context context = AppContextHolder.getContext();
                return new ProjectsTabPreferences(context);
            }
        }
        return Unit.INSTANCE;
    }
}
