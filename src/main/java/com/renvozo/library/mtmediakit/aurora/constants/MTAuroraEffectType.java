/*
 * Lists the two Aurora effect kinds a model can carry: beauty skin and liquify.
 */
package com.renvozo.library.mtmediakit.aurora.constants;

import androidx.annotation.Keep;

@Keep
public enum MTAuroraEffectType {
    TYPE_BEAUTY_SKIN,//美颜
    TYPE_BEAUTY_LIQUIFY,//液化
}
