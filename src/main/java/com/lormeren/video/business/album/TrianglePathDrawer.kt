/*
 * Fills a triangle with the given color. Its apex is at the top center and its base runs along the
 * full bottom edge of the drawing area.
 */
package com.lormeren.video.business.album

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class TrianglePathDrawer(private val fillColor: Color) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // 三角形路径
        val path = Path().apply {
            // 顶边的中点
            moveTo(scope.size.width / 2, 0f)
            // 右下角顶点
            lineTo(scope.size.width, scope.size.height)
            // 左下角顶点
            lineTo(0f, scope.size.height)
            // 闭合路径，回到起始点
            close()
        }
        // drawPath fills the closed path here, because no stroke style is given.
        scope.drawPath(path, fillColor)
    }
}
