/*
 * Holds one progress value for each of the seven body-tune items as an immutable value.
 * withProgress returns a copy with one item changed, getProgress reads one item back, and
 * toSnapshot turns all seven values into a BodyTuneEffectData.
 */
package com.lormeren.video.business.bodytune

data class BodyTuneButtonAllProgress(
    val head: Int = 0,
    val body: Int = 0,
    val legLength: Int = 0,
    val waist: Int = 0,
    val shoulders: Int = 0,
    val hips: Int = 0,
    val legWidth: Int = 0,
) {
    /**
     * Arguments are passed by position, so their order must match BodyTuneEffectData's parameter
     * order.
     */
    fun toSnapshot(): BodyTuneEffectData = BodyTuneEffectData(
        head,
        body,
        legLength,
        waist,
        shoulders,
        hips,
        legWidth,
    )

    /**
     * Only the field matching enum changes. For example, withProgress(Waist, 30) on all zeros
     * gives waist = 30 and the other six stay 0.
     */
    fun withProgress(enum: BodyTuneEnum, progress: Int): BodyTuneButtonAllProgress = copy(
        head = if (enum == BodyTuneEnum.Head) progress else head,
        body = if (enum == BodyTuneEnum.Body) progress else body,
        legLength = if (enum == BodyTuneEnum.LegLength) progress else legLength,
        waist = if (enum == BodyTuneEnum.Waist) progress else waist,
        shoulders = if (enum == BodyTuneEnum.Shoulders) progress else shoulders,
        hips = if (enum == BodyTuneEnum.Hips) progress else hips,
        legWidth = if (enum == BodyTuneEnum.LegWidth) progress else legWidth,
    )

    /**
     * This when has no else branch, so adding an entry to BodyTuneEnum stops compilation until a
     * branch is added here.
     */
    fun getProgress(enum: BodyTuneEnum): Int =
        when (enum) {
            BodyTuneEnum.Head -> head
            BodyTuneEnum.Body -> body
            BodyTuneEnum.LegLength -> legLength
            BodyTuneEnum.Waist -> waist
            BodyTuneEnum.Shoulders -> shoulders
            BodyTuneEnum.Hips -> hips
            BodyTuneEnum.LegWidth -> legWidth
        }
}
