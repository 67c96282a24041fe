package com.renvozo.library.mtmediakit.widget.beauty

/**
 * 触摸坐标系统
 */
enum class ManualSlimFaceView_TouchCoordinateSystem {
    /**
     * Chooses which space touch coordinates are measured in.
     */
    BASE_IN_View, //基于view
    BASE_IN_MVSIZE,  //基于MV尺寸
    BASE_IN_CLIP  //基于素材裁剪图片
}
