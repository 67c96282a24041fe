/*
 * Lists seven body parts, each pairing an icon-font string resource with a title string resource.
 * isSelect and isAsh read the one field of BodyTuneButtonAllType that belongs to the constant and
 * compare it with a single BodyTuneType state.
 */
package com.lormeren.video.business.bodytune

import androidx.annotation.StringRes
import com.lormeren.video.R

enum class BodyTuneEnum(
    @StringRes val iconFont: Int,
    @StringRes val title: Int
) {
    Head(R.string.icon_body_0, R.string.body_head),
    Body(R.string.icon_body_1, R.string.body_full_body),
    LegLength(R.string.icon_body_2, R.string.body_height),
    Waist(R.string.icon_body_3, R.string.body_waist),
    Shoulders(R.string.icon_body_4, R.string.body_shoulders),
    Hips(R.string.icon_body_5, R.string.body_butt),
    LegWidth(R.string.icon_body_6, R.string.body_legs);

    /**
     * Example: Hips reads buttonAllType.hips, so the result is true only when that field is
     * Select. Both when blocks list every constant with no else, so a new constant needs a branch
     * in each method.
     */
    fun isSelect(buttonAllType: BodyTuneButtonAllType): Boolean {
        return when (this) {
            Head -> buttonAllType.head == BodyTuneType.Select
            Body -> buttonAllType.body == BodyTuneType.Select
            LegLength -> buttonAllType.legLength == BodyTuneType.Select
            Waist -> buttonAllType.waist == BodyTuneType.Select
            Shoulders -> buttonAllType.shoulders == BodyTuneType.Select
            Hips -> buttonAllType.hips == BodyTuneType.Select
            LegWidth -> buttonAllType.legWidth == BodyTuneType.Select
        }
    }

    /**
     * True only for UnEnabled, so a Normal part gives false here and in isSelect.
     */
    fun isAsh(buttonAllType: BodyTuneButtonAllType): Boolean {
        return when (this) {
            Head -> buttonAllType.head == BodyTuneType.UnEnabled
            Body -> buttonAllType.body == BodyTuneType.UnEnabled
            LegLength -> buttonAllType.legLength == BodyTuneType.UnEnabled
            Waist -> buttonAllType.waist == BodyTuneType.UnEnabled
            Shoulders -> buttonAllType.shoulders == BodyTuneType.UnEnabled
            Hips -> buttonAllType.hips == BodyTuneType.UnEnabled
            LegWidth -> buttonAllType.legWidth == BodyTuneType.UnEnabled
        }
    }
}
