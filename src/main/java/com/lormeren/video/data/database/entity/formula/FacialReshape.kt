/*
 * Holds one set of face-reshaping amounts as immutable floats, one per facial feature, plus an
 * integer index; as a data class it gets value equality, copy and component functions.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class, so its member names stay as
 * declared.
 */
@Keep
data class FacialReshape(
    val chinSize: Float,
    val eyebrowsAngle: Float,
    val eyebrowsDistance: Float,
    val eyebrowsHeight: Float,
    val eyebrowsRidge: Float,
    val eyebrowsThickness: Float,
    val eyesAngle: Float,
    val eyesDistance: Float,
    val eyesHeight: Float,
    val eyesLength: Float,
    val eyesPosition: Float,
    val eyesSize: Float,
    val faceShorten: Float,
    val faceSlim: Float,
    val faceWidth: Float,
    val foreheadSize: Float,
    val index: Int,
    val lipsFull: Float,
    val lipsMShaped: Float,
    val lipsPosition: Float,
    val lipsSize: Float,
    val lipsSmile: Float,
    val middleFace: Float,
    val noseBridge: Float,
    val noseRoot: Float,
    val noseSize: Float,
    val noseStretch: Float,
    val noseTipSize: Float,
    val noseWidth: Float,
)
