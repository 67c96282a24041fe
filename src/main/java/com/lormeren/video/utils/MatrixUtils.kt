package com.lormeren.video.utils

import android.graphics.Matrix

object MatrixUtils {

    /**
     * 生成居中裁剪的矩阵
     * @param vw view w
     * @param vh view h
     * @param iw image w
     * @param ih image h
     * @return matrix
     */
    fun generateCenterCropMatrix(vw: Int, vh: Int, iw: Int, ih: Int,
                                 matrix: Matrix = Matrix()): Matrix {
        if (vw == 0 || vh == 0 || iw == 0 || ih == 0) {
            return matrix
        }
        var scale = 0f
        var tx = 0f
        var ty = 0f
        // Compares aspect ratios by cross-multiplying. It is true when the image is relatively
        // wider, so the image is scaled to the view height and its sides are cropped. For example,
        // a 100x200 view and a 400x400 image give scale 0.5 and tx -50.
        if (vw * ih < vh * iw) {
            // 基于高度放大
            scale = vh / ih.toFloat()
            tx = vw * 0.5f - iw * scale * 0.5f
        } else {
            // 基于宽度放大
            scale = vw / iw.toFloat()
            ty = vh * 0.5f - ih * scale * 0.5f
        }
        matrix.apply {
            postScale(scale, scale)
            // Translation comes after scaling, so tx and ty are in view pixels. Both are added to
            // any transform the passed matrix already holds.
            postTranslate(tx, ty)
        }
        return matrix
    }

}
