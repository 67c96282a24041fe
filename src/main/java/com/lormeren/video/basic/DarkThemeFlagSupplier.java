/*
 * Decides whether dark colors apply by reading the current ColorTheme from a Compose State on each
 * call. When the theme follows the system, it falls back to the system dark flag captured at
 * construction.
 */
package com.lormeren.video.basic;

import androidx.compose.runtime.State;

import com.lormeren.video.style.ColorTheme;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public final class DarkThemeFlagSupplier implements Function0 {
    public final boolean systemDark;
    public final State themeState;

    public DarkThemeFlagSupplier(State themeState, boolean systemDark) {
        this.systemDark = systemDark;
        this.themeState = themeState;
    }

    @Override
    public final Object invoke() {
        // The state is read inside invoke, so a changed theme shows on the next call. For example,
        // FOLLOW_SYSTEM with systemDark true yields true.
        switch ((ColorTheme) this.themeState.getValue()) {
            case FOLLOW_SYSTEM:
                return this.systemDark;
            case DARK_COLOR_THEME:
                return true;
            case LIGHT_COLOR_THEME:
                return false;
            // A ColorTheme constant not listed here ends in NoWhenBranchMatchedException rather
            // than a default answer.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
