/*
 * Holds an immutable set of retouch levels, with acne kept as a flag and exposed as 1 or 0.
 * getValue reads one effect, withValue returns a copy with one effect changed, and diff reports
 * the first effect that differs from another set. toString also lists matte, whiten, brighten and
 * skin tone entries that the class does not store.
 */
package com.lormeren.video.business.autoretouch

data class RetouchEffectData(
    val autoBeautyValue: Int,
    val slimValue: Int,
    val smoothValue: Int,
    val darkCirclesValue: Int,
    val acneOn: Boolean
) {
    /**
     * Sets only auto beauty; the other levels are 0 and acne is off.
     */
    constructor(autoBeautyValue: Int) : this(autoBeautyValue, 0, 0, 0, false)

    /** No effect: every value at 0 and acne off. */
    constructor() : this(0)

    fun getValue(effect: RetouchEffect?): Int {
        return when (effect) {
            RetouchEffect.AUTO_BEAUTY -> autoBeautyValue
            RetouchEffect.SLIM -> slimValue
            RetouchEffect.SMOOTH -> smoothValue
            RetouchEffect.ACNE -> if (acneOn) 1 else 0
            RetouchEffect.DARK_CIRCLES -> darkCirclesValue
            else -> {
                // A null effect, or any effect not listed above, reads as 0.
                0
            }
        }
    }

    /**
     * Checks fields in a fixed order (auto beauty, slim, smooth, acne, dark circles) and returns
     * only the first change with its new value, or null when all match. For example, if slim goes
     * from 2 to 5 and smooth from 0 to 3, it returns (SLIM, 5).
     */
    fun diff(newEffectData: RetouchEffectData): Pair<RetouchEffect, Int>? {
        val autoBeauty = newEffectData.autoBeautyValue
        if (autoBeautyValue != autoBeauty) {
            return Pair(RetouchEffect.AUTO_BEAUTY, autoBeauty)
        }
        val slim = newEffectData.slimValue
        if (slimValue != slim) {
            return Pair(RetouchEffect.SLIM, slim)
        }
        val smooth = newEffectData.smoothValue
        if (smoothValue != smooth) {
            return Pair(RetouchEffect.SMOOTH, smooth)
        }
        val acne = if (newEffectData.acneOn) 1 else 0
        if ((if (acneOn) 1 else 0) != acne) {
            return Pair(RetouchEffect.ACNE, acne)
        }
        val darkCircles = newEffectData.darkCirclesValue
        if (darkCirclesValue != darkCircles) {
            return Pair(RetouchEffect.DARK_CIRCLES, darkCircles)
        }
        return null
    }

    /**
     * For ACNE, any value other than 1 turns acne off, so passing 2 gives acneOn false.
     */
    fun withValue(effect: RetouchEffect, value: Int): RetouchEffectData {
        return copy(
            autoBeautyValue = if (effect == RetouchEffect.AUTO_BEAUTY) value else this.autoBeautyValue,
            slimValue = if (effect == RetouchEffect.SLIM) value else this.slimValue,
            smoothValue = if (effect == RetouchEffect.SMOOTH) value else this.smoothValue,
            acneOn = if (effect == RetouchEffect.ACNE) value == 1 else this.acneOn,
            darkCirclesValue = if (effect == RetouchEffect.DARK_CIRCLES) value else this.darkCirclesValue
        )
    }

    /**
     * Depends only on the five stored fields plus constant terms, so objects that are equal hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = autoBeautyValue.hashCode()
        result = result * 31 + slimValue.hashCode()
        result = result * 31 + smoothValue.hashCode()
        result = result * 31 + acneOn.hashCode()
        result = result * 31 + darkCirclesValue.hashCode()
        // matte, whiten and brighten values are always 0 and the skin tone is always null
        result = result * 31 + 0
        result = result * 31 + 0
        result = result * 31 + 0
        return result * 31
    }

    override fun toString(): String {
        return "RetouchEffectData(autoBeautyValue=" + autoBeautyValue + ", slimValue=" + slimValue +
            ", smoothValue=" + smoothValue + ", acneOn=" + acneOn + ", darkCirclesValue=" + darkCirclesValue +
            ", matteValue=0, whitenValue=0, brightenValue=0, skinToneBean=null)"
    }
}
