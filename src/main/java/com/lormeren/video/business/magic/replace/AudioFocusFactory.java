/*
 * Produces a value by kind: kind 0 returns Unit, and any other kind builds an AudioFocus on the
 * application context from AppContextHolder.
 */
package com.lormeren.video.business.magic.replace;

import android.content.Context;

import com.lormeren.video.utils.AudioFocus;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AudioFocusFactory implements Function0 {
    public final int kind;

    public AudioFocusFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                // Each non-zero call creates a new AudioFocus, and nothing is cached between
                // invocations.
                Context appContext = AppContextHolder.getAppContext();
                return new AudioFocus(appContext);
        }
    }
}
