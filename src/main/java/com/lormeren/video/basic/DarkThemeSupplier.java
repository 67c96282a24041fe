/*
 * Answers whether the dark palette is in effect. Each call reads the ColorTheme held by the given
 * State, so theme changes are picked up, and only FOLLOW_SYSTEM consults the captured systemDark
 * value.
 */
package com.lormeren.video.basic;

import androidx.compose.runtime.State;

import com.lormeren.video.style.ColorTheme;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public final class DarkThemeSupplier implements Function0 {

    public final boolean systemDark;
    public final State themeState;

    public DarkThemeSupplier(State themeState, boolean systemDark) {
        this.systemDark = systemDark;
        this.themeState = themeState;
    }

    @Override
    public final Object invoke() {
        switch ((ColorTheme) this.themeState.getValue()) {
            case FOLLOW_SYSTEM:
                return this.systemDark;
            case DARK_COLOR_THEME:
                return true;
            case LIGHT_COLOR_THEME:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
