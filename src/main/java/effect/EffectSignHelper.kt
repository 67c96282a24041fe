package effect

import com.nordadex.effectresource.PixAirVidEffectSign

/**
 * Finds the built-in render effect of a sign: its configuration file among the app's assets
 * (effect/<sign>/configuration.plist) and the number the detection engine knows the sign by.
 */
object EffectSignHelper {

    private const val EFFECT_ROOT = "effect"

    @JvmStatic
    fun getEffectConfig(sign: PixAirVidEffectSign): String =
        "$EFFECT_ROOT/${sign.name}/configuration.plist"

    /** Signs are numbered in their declaration order. */
    @JvmStatic
    fun getSignValue(sign: PixAirVidEffectSign): Int = sign.ordinal
}
