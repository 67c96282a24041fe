/*
 * Fragment shader that draws a two-colour checkerboard. getSource gives the GLSL, bindLocations
 * looks up the four uniform handles in the linked program, and bindData uploads the current
 * params. bindData relies on bindLocations having run first. width and height, 1000 by default,
 * turn the pixel cell size into texture units.
 */
package app.shader

import android.graphics.Color
import android.opengl.GLES20
import com.nordadex.pixcontainer.shader.BaseShader

class CheckerboardShader(
    val params: CheckerboardParams = CheckerboardParams().apply {
        cellSize = 100f
        color1 = Color.WHITE
        color2 = Color.BLACK
    }
) : BaseShader(GLES20.GL_FRAGMENT_SHADER) {
    var cellSizeLocation = 0
    var aspectRatioLocation = 0
    var color1Location = 0
    var color2Location = 0

    var width = 1000
    var height = 1000

    class CheckerboardParams {
        var cellSize = 0f
        var color1 = 0
        var color2 = 0
    }

    override fun getSource(): String {
        return """
            precision highp float;
            
            varying vec2 v_textureCoordinates;
            uniform float cellSize;
            uniform float aspectRatio;
            uniform vec4 color1;
            uniform vec4 color2;
            
            void main()
            {
                float widthCount = floor(v_textureCoordinates.x * aspectRatio / cellSize);
                float heightCount = floor(v_textureCoordinates.y / cellSize);
                if (mod(widthCount,2.0) == mod(heightCount,2.0)) {
                   gl_FragColor = color1;
                } else {
                   gl_FragColor = color2;
                }
            }
        """.trimIndent()
    }

    override fun bindLocations(program: Int) {
        cellSizeLocation = GLES20.glGetUniformLocation(program, "cellSize")
        aspectRatioLocation = GLES20.glGetUniformLocation(program, "aspectRatio")
        color1Location = GLES20.glGetUniformLocation(program, "color1")
        color2Location = GLES20.glGetUniformLocation(program, "color2")
    }

    override fun bindData() {
        // Converts pixels to texture units. With the default cellSize of 100 and height of 1000,
        // this gives 0.1, which makes ten rows.
        GLES20.glUniform1f(cellSizeLocation, params.cellSize / height)
        // Scales x into the row unit so cells stay square. For example, width 2000 and height 1000
        // give 2.0, which yields twenty 100-pixel columns.
        GLES20.glUniform1f(aspectRatioLocation, 1f * width / height)
        // ARGB 颜色拆分为 RGBA 分量
        val color1 = params.color1
        // ushr keeps alpha unsigned. Color.WHITE is a negative Int, but its top byte still gives
        // 255, so it uploads as (1, 1, 1, 1).
        GLES20.glUniform4f(color1Location, ((color1 and 0xff0000) ushr 16) / 255f, ((color1 and 0xff00) ushr 8) / 255f, (color1 and 0xff) / 255f, ((color1 and 0xffffff.inv()) ushr 24) / 255f)
        val color2 = params.color2
        GLES20.glUniform4f(color2Location, ((color2 and 0xff0000) ushr 16) / 255f, ((color2 and 0xff00) ushr 8) / 255f, (color2 and 0xff) / 255f, ((color2 and 0xffffff.inv()) ushr 24) / 255f)
    }
}
