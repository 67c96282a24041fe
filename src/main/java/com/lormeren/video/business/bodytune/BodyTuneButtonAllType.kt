/*
 * Holds the button state of seven body-tune areas as an immutable value that is updated through
 * copies. copyWithValue keeps at most one area in Select, provided there was at most one before.
 * findSelectedEnum reads that area back and falls back to Head when no area is selected.
 */
package com.lormeren.video.business.bodytune

data class BodyTuneButtonAllType(
    val head: BodyTuneType,
    val body: BodyTuneType,
    val legLength: BodyTuneType,
    val waist: BodyTuneType,
    val shoulders: BodyTuneType,
    val hips: BodyTuneType,
    val legWidth: BodyTuneType
) {

    /**
     * Returns a copy with the chosen area set to value. Only when value is Select, any other area
     * that was Select becomes Normal. For example, with head = Select, copyWithValue(Waist,
     * Select) gives head = Normal and waist = Select. copyWithValue(Hips, Normal) leaves head as
     * Select.
     */
    fun copyWithValue(enum: BodyTuneEnum, value: BodyTuneType): BodyTuneButtonAllType {
        return copy(
            head = when {
                enum == BodyTuneEnum.Head -> value
                // The enum check comes first, so the target area always takes value, even when it
                // was already Select.
                value == BodyTuneType.Select && head == BodyTuneType.Select -> BodyTuneType.Normal
                else -> head
            },
            body = when {
                enum == BodyTuneEnum.Body -> value
                value == BodyTuneType.Select && body == BodyTuneType.Select -> BodyTuneType.Normal
                else -> body
            },
            legLength = when {
                enum == BodyTuneEnum.LegLength -> value
                value == BodyTuneType.Select && legLength == BodyTuneType.Select -> BodyTuneType.Normal
                else -> legLength
            },
            waist = when {
                enum == BodyTuneEnum.Waist -> value
                value == BodyTuneType.Select && waist == BodyTuneType.Select -> BodyTuneType.Normal
                else -> waist
            },
            shoulders = when {
                enum == BodyTuneEnum.Shoulders -> value
                value == BodyTuneType.Select && shoulders == BodyTuneType.Select -> BodyTuneType.Normal
                else -> shoulders
            },
            hips = when {
                enum == BodyTuneEnum.Hips -> value
                value == BodyTuneType.Select && hips == BodyTuneType.Select -> BodyTuneType.Normal
                else -> hips
            },
            legWidth = when {
                enum == BodyTuneEnum.LegWidth -> value
                value == BodyTuneType.Select && legWidth == BodyTuneType.Select -> BodyTuneType.Normal
                else -> legWidth
            }
        )
    }

    /**
     * Checks the areas in declaration order and returns the first one in Select. If none is
     * selected, it returns Head, so callers cannot tell "Head selected" from "nothing selected".
     */
    fun findSelectedEnum(): BodyTuneEnum = when {
        head == BodyTuneType.Select -> BodyTuneEnum.Head
        body == BodyTuneType.Select -> BodyTuneEnum.Body
        legLength == BodyTuneType.Select -> BodyTuneEnum.LegLength
        waist == BodyTuneType.Select -> BodyTuneEnum.Waist
        shoulders == BodyTuneType.Select -> BodyTuneEnum.Shoulders
        hips == BodyTuneType.Select -> BodyTuneEnum.Hips
        legWidth == BodyTuneType.Select -> BodyTuneEnum.LegWidth
        else -> BodyTuneEnum.Head
    }
}
