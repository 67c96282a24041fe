/*
 * Enum of the editor's facial tabs, each holding its label string resource and the ordered list of
 * effect parts shown under that tab.
 */
package com.lormeren.video.business.facetune

import com.lormeren.video.R

enum class FacialArea(val nameId: Int) {
    FACE(R.string.scr_facetune_tab_face),
    EYES(R.string.scr_facetune_tab_eyes),
    NOSE(R.string.scr_facetune_tab_nose),
    EYE_BROWS(R.string.scr_facetune_tab_eyebrows),
    LIPS(R.string.scr_facetune_tab_lips);

    /**
     * Each constant caches its own copy of values() on first use, so index() does not allocate a
     * new array on every call.
     */
    private val areas by lazy { FacialArea.values() }

    /**
     * Returns the position in declaration order, which is the same as ordinal; for example NOSE
     * gives 2.
     */
    fun index() = areas.indexOf(this)

    /**
     * The getter builds a fresh ArrayList on every read, so a caller that mutates the list does
     * not change later reads. FACE, EYES and NOSE each list six parts, while EYE_BROWS and LIPS
     * list five.
     */
    val effectParts: ArrayList<FacialEffectPart>
        get() =
            when (this@FacialArea) {
                FACE -> arrayListOf(
                    FacialEffectPart.FACE_SLIM,
                    FacialEffectPart.FACE_WIDTH,
                    FacialEffectPart.FACE_SHORTEN,
                    FacialEffectPart.FACE_FOREHEAD,
                    FacialEffectPart.FACE_MIDDLE,
                    FacialEffectPart.FACE_CHIN
                )
                EYES -> arrayListOf(
                    FacialEffectPart.EYES_SIZE,
                    FacialEffectPart.EYES_POSITION,
                    FacialEffectPart.EYES_HEIGHT,
                    FacialEffectPart.EYES_LENGTH,
                    FacialEffectPart.EYES_DISTANCE,
                    FacialEffectPart.EYES_ANGLE,
                )
                NOSE -> arrayListOf(
                    FacialEffectPart.NOSE_SIZE,
                    FacialEffectPart.NOSE_WING,
                    FacialEffectPart.NOSE_BRIDGE,
                    FacialEffectPart.NOSE_TIP,
                    FacialEffectPart.NOSE_ENHANCE,
                    FacialEffectPart.NOSE_ROOT,
                )
                EYE_BROWS -> arrayListOf(
                    FacialEffectPart.BROWS_HEIGHT,
                    FacialEffectPart.BROWS_SIZE,
                    FacialEffectPart.BROWS_DISTANCE,
                    FacialEffectPart.BROWS_ANGLE,
                    FacialEffectPart.BROWS_BRIDGE,
                )
                LIPS -> arrayListOf(
                    FacialEffectPart.LIPS_SIZE,
                    FacialEffectPart.LIPS_POSITION,
                    FacialEffectPart.LIPS_SMILE,
                    FacialEffectPart.LIPS_FULL_LIPS,
                    FacialEffectPart.LIPS_M_SHAPED,
                )
            }
}
