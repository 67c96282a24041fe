/*
 * Holds color constants as packed long values made by I0_2.c, plus a default index of zero.
 */
package com.lormeren.video.business.settings;

import androidx.compose.ui.graphics.I0_2;

public final class SettingsColors {
    public static final int DEFAULT_INDEX = 0;
    public static final long Black = I0_2.c(4278190080L);
    public static final long NeutralNormal2 = I0_2.c(4290625734L);
    public static final long NeutralGray = I0_2.c(4285954432L);
}
