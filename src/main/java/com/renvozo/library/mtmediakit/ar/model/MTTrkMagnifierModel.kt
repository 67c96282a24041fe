/*
 * Holds the settings of a tracked magnifier bubble: shape and mask type, deformation size, border,
 * shadow and media placement. setMTMagnifierPathParameter fills shape, size and styling from a
 * path parameter and its track. setMattePath and setMatteRealSize write a matte shape directly.
 * setBubblePositionByTrack pulls centre, scale, rotation and media position from a live track,
 * storing positions as fractions of the canvas.
 */
package com.renvozo.library.mtmediakit.ar.model

import android.graphics.Color

import com.renvozo.library.mtmediakit.model.CanvasSize
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.mvar.MTMagnifierPathParameter
import com.renvozo.mvar.MTTrkMagnifierTrack

import java.io.Serializable

class MTTrkMagnifierModel : MTARBubbleModel<MTITrack.MTBaseKeyframeInfo>(), Serializable {

    var arConfigPath: String? = null
    var mediaPositionX: Float = 0.toFloat()
    var mediaPositionY: Float = 0.toFloat()
    var mediaScaleX: Float = 0.toFloat()
    var mediaScaleY: Float = 0.toFloat()
    var mediaScaleZ: Float = 0.toFloat()
    var mediaCutZOrder: Int = 0
    var rate: Float = 0.toFloat()
    var flowerPetalCount: Int = 0 //花瓣的个数
    var maskType = -1 //蒙版的类型
    var magnifierType = -1 //放大镜类型
    /**
     * Written by setMatteRealSize, apart from the deformation width and height below that the path
     * setters write.
     */
    var realWidth: Float = 0.toFloat()
    var realHeight: Float = 0.toFloat()
    var width: Float = 0.toFloat()     //变形的宽
    var height: Float = 0.toFloat()    //变形的高
    var radioDegree: Float = 0.toFloat() //半径或者变形的弧度
    var enableBorder: Boolean = false     //是否启用边框
    var borderColor: Int = 0              //边框颜色
    var borderWidth: Float = 0.toFloat()    //边框宽度
    var enableShadow: Boolean = false     //是否启用阴影
    var shadowColor: Int = 0              //阴影颜色
    var shadowOffsetX: Float = 0.toFloat() //阴影X坐标偏移
    var shadowOffsetY: Float = 0.toFloat() //阴影Y坐标偏移
    var shadowBlurRadius: Float = 0.toFloat() //阴影模糊半径
    var enableSkewingMode: Boolean = false  //是否倾斜居中播放
    var trackingDefaultSizeWidth: Float = 0.toFloat() //放大镜跟踪出来宽
    var trackingDefaultSizeHeight: Float = 0.toFloat() //放大镜跟踪出来高

    /**
     * Both colours start as fully transparent black (ARGB 0) until setMTMagnifierPathParameter
     * copies the track's colours.
     */
    init {
        borderColor = Color.parseColor("#00000000")
        shadowColor = Color.parseColor("#00000000")
    }

    /**
     * Centre and media position are divided by canvas width and height, so a media x of 270 on a
     * 1080-wide canvas is stored as 0.25. A zero canvas dimension yields infinity or NaN rather
     * than an exception, and a track of another class makes the cast throw.
     */
    override fun setBubblePositionByTrack(mtmvInfo: CanvasSize, tTrack: MTITrack) {
        val track = tTrack as MTTrkMagnifierTrack
        this.centerX = track.centerX / mtmvInfo.width
        this.centerY = track.centerY / mtmvInfo.height
        this.rotateAngle = track.rotateAngle
        this.scaleX = track.scaleX
        this.scaleY = track.scaleY
        this.mediaPositionX = track.mediaPositionX / mtmvInfo.width
        this.mediaPositionY = track.mediaPositionY / mtmvInfo.height
    }

    fun setMTMagnifierPathParameter(arConfigPath: String, param: MTMagnifierPathParameter, track: MTTrkMagnifierTrack) {
        // 蒙版类型的路径参数才换算成蒙版类型
        val shapeMaskType: Int? = if (param.type == 0) {
            when (param.shape) {
                -1 -> -1
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                8 -> 8
                9 -> 9
                10 -> 13
                11 -> 14
                else -> throw RuntimeException("unknown shape type: " + param.shape)
            }
        } else {
            null
        }
        if (shapeMaskType != null) {
            maskType = shapeMaskType
        }
        // The remaining fields are overwritten on every call whatever the type; circular goes into
        // radioDegree and the point count into flowerPetalCount.
        this.arConfigPath = arConfigPath
        magnifierType = param.mType
        radioDegree = param.circular

        flowerPetalCount = param.mPointCount
        width = param.mPathWidth
        height = param.mPathHeight

        enableBorder = track.enableBorder
        borderColor = track.borderColor
        borderWidth = track.borderWidth

        enableShadow = track.enableShadow
        shadowColor = track.shadowColor
        shadowOffsetX = track.shadowOffsetX
        shadowOffsetY = track.shadowOffsetY
        shadowBlurRadius = track.shadowBlurRadius

        enableSkewingMode = track.enableSkewingMode

    }

    /**
     * Forces magnifierType to 0 and overwrites the bubble scale along with the matte shape;
     * realWidth and realHeight are left to setMatteRealSize.
     */
    fun setMattePath(
        maskType: Int,
        width: Float,
        height: Float,
        scaleX: Float,
        scaleY: Float,
        rate: Float,
        radioDegree: Float,
    ) {
        this.magnifierType = 0
        this.maskType = maskType
        this.width = width
        this.height = height
        this.scaleX = scaleX
        this.scaleY = scaleY
        this.rate = rate
        this.radioDegree = radioDegree
    }

    fun setMatteRealSize(width: Float, height: Float) {
        this.realWidth = width
        this.realHeight = height
    }

    companion object

}
