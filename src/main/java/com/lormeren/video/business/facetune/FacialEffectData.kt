/*
 * Holds one integer setting per facial effect part, each defaulting to 0, and converts between
 * that fixed record and an enum-keyed map. The nested factory reads a map into a new record, and
 * valueFor reads a record back by part, so fromMap(m).valueFor(p) equals m[p], or 0 when p is
 * absent. Instances are immutable, so changing one setting means building a new record.
 */
package com.lormeren.video.business.facetune

import com.lormeren.video.business.facetune.FacialEffectPart.*
import java.util.EnumMap

data class FacialEffectData(
    val faceSlim: Int = 0,
    val faceWidth: Int = 0,
    val faceShorten: Int = 0,
    val faceForehead: Int = 0,
    val faceMiddle: Int = 0,
    val faceChin: Int = 0,
    val eyesSize: Int = 0,
    val eyesPosition: Int = 0,
    val eyesHeight: Int = 0,
    val eyesLength: Int = 0,
    val eyesDistance: Int = 0,
    val eyesAngle: Int = 0,
    val noseSize: Int = 0,
    val noseWing: Int = 0,
    val noseBridge: Int = 0,
    val noseTip: Int = 0,
    val noseEnhance: Int = 0,
    val noseRoot: Int = 0,
    val browsHeight: Int = 0,
    val browsSize: Int = 0,
    val browsDistance: Int = 0,
    val browsAngle: Int = 0,
    val browsBridge: Int = 0,
    val lipsSize: Int = 0,
    val lipsPosition: Int = 0,
    val lipsSmile: Int = 0,
    val lipsFull_lips: Int = 0,
    val lipsMShaped: Int = 0
) {
    /**
     * Builds a record from a sparse map, where any part missing from mapData yields 0. For
     * example, a map holding only EYES_SIZE=30 gives eyesSize 30 and every other field 0.
     */
    object FacialEffectDataFactory {
        fun fromMap(
            mapData: EnumMap<FacialEffectPart, Int>
        ): FacialEffectData {
            val faceSlim = mapData[FACE_SLIM] ?: 0
            val faceWidth = mapData[FACE_WIDTH] ?: 0
            val faceShorten = mapData[FACE_SHORTEN] ?: 0
            val faceForehead = mapData[FACE_FOREHEAD] ?: 0
            val faceMiddle = mapData[FACE_MIDDLE] ?: 0
            val faceChin = mapData[FACE_CHIN] ?: 0

            val eyesSize = mapData[EYES_SIZE] ?: 0
            val eyesPosition = mapData[EYES_POSITION] ?: 0
            val eyesHeight = mapData[EYES_HEIGHT] ?: 0
            val eyesLength = mapData[EYES_LENGTH] ?: 0
            val eyesDistance = mapData[EYES_DISTANCE] ?: 0
            val eyesAngle = mapData[EYES_ANGLE] ?: 0

            val noseSize = mapData[NOSE_SIZE] ?: 0
            val noseWing = mapData[NOSE_WING] ?: 0
            val noseBridge = mapData[NOSE_BRIDGE] ?: 0
            val noseTip = mapData[NOSE_TIP] ?: 0
            val noseEnhance = mapData[NOSE_ENHANCE] ?: 0
            val noseRoot = mapData[NOSE_ROOT] ?: 0

            val browsHeight = mapData[BROWS_HEIGHT] ?: 0
            val browsSize = mapData[BROWS_SIZE] ?: 0
            val browsDistance = mapData[BROWS_DISTANCE] ?: 0
            val browsAngle = mapData[BROWS_ANGLE] ?: 0
            val browsBridge = mapData[BROWS_BRIDGE] ?: 0

            val lipsSize = mapData[LIPS_SIZE] ?: 0
            val lipsPosition = mapData[LIPS_POSITION] ?: 0
            val lipsSmile = mapData[LIPS_SMILE] ?: 0
            // Goes into the lipsFull_lips field through the positional call below.
            val lipsFullLips = mapData[LIPS_FULL_LIPS] ?: 0
            val lipsMShaped = mapData[LIPS_M_SHAPED] ?: 0

            // Arguments are passed by position, so their order must match the constructor's field
            // order exactly; since every field is Int, a swapped pair still compiles and silently
            // puts values in the wrong fields.
            return FacialEffectData(
                faceSlim, faceWidth, faceShorten, faceForehead, faceMiddle, faceChin,
                eyesSize, eyesPosition, eyesHeight, eyesLength, eyesDistance, eyesAngle,
                noseSize, noseWing, noseBridge, noseTip, noseEnhance, noseRoot,
                browsHeight, browsSize, browsDistance, browsAngle, browsBridge,
                lipsSize, lipsPosition, lipsSmile, lipsFullLips, lipsMShaped
            )
        }
    }

    /**
     * Returns the stored value for one part; with the example above, valueFor(EYES_SIZE) is 30 and
     * valueFor(NOSE_TIP) is 0. Because this when is an expression it must cover every part, so a
     * new enum constant fails to compile here, while fromMap would quietly drop it.
     */
    fun valueFor(part: FacialEffectPart): Int {
        return when (part) {
            FACE_SLIM -> faceSlim
            FACE_WIDTH -> faceWidth
            FACE_SHORTEN -> faceShorten
            FACE_FOREHEAD -> faceForehead
            FACE_MIDDLE -> faceMiddle
            FACE_CHIN -> faceChin
            EYES_SIZE -> eyesSize
            EYES_POSITION -> eyesPosition
            EYES_HEIGHT -> eyesHeight
            EYES_LENGTH -> eyesLength
            EYES_DISTANCE -> eyesDistance
            EYES_ANGLE -> eyesAngle
            NOSE_SIZE -> noseSize
            NOSE_WING -> noseWing
            NOSE_BRIDGE -> noseBridge
            NOSE_TIP -> noseTip
            NOSE_ENHANCE -> noseEnhance
            NOSE_ROOT -> noseRoot
            BROWS_HEIGHT -> browsHeight
            BROWS_SIZE -> browsSize
            BROWS_DISTANCE -> browsDistance
            BROWS_ANGLE -> browsAngle
            BROWS_BRIDGE -> browsBridge
            LIPS_SIZE -> lipsSize
            LIPS_POSITION -> lipsPosition
            LIPS_SMILE -> lipsSmile
            LIPS_FULL_LIPS -> lipsFull_lips
            LIPS_M_SHAPED -> lipsMShaped
        }
    }
}
