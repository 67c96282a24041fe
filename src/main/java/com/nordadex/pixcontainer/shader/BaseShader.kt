/*
 * Compiles a GLSL shader of the given type from the source a subclass supplies. Compilation
 * happens lazily on the first read of shaderId. Subclasses also provide bindLocations, which
 * ShaderProgram calls after linking, and bindData, which it calls on each draw.
 */
package com.nordadex.pixcontainer.shader

import android.opengl.GLES20.GL_COMPILE_STATUS
import android.opengl.GLES20.glCompileShader
import android.opengl.GLES20.glCreateShader
import android.opengl.GLES20.glDeleteShader
import android.opengl.GLES20.glGetShaderInfoLog
import android.opengl.GLES20.glGetShaderiv
import android.opengl.GLES20.glShaderSource
import android.util.Log

abstract class BaseShader(val shaderType: Int) {

    /**
     * Computed once on first access, so that first read must happen on a thread with a current GL
     * context. The value is 0 if the shader object could not be created or the compile failed;
     * otherwise it is the GL shader name.
     */
    val shaderId: Int by lazy {
        // Create a new shader object.
        val shaderId:Int
        val shaderObjectId = glCreateShader(shaderType)

        if (shaderObjectId == 0) {
            Log.d("ShaderHelper", "Could not create new shader.")
            shaderId = 0
        }else{
            glShaderSource(shaderObjectId, getSource())

            // Compile the shader.
            glCompileShader(shaderObjectId)



            // Get the compilation status.
            val compileStatus = IntArray(1)
            glGetShaderiv(shaderObjectId, GL_COMPILE_STATUS, compileStatus,0)

            // The info log is written for every compile, not only for failures.
            Log.d("ShaderHelper", "Result of compile source:" + glGetShaderInfoLog(shaderObjectId))

            if (compileStatus[0] == 0) {
                // If it failed, delete the shader object.
                glDeleteShader(shaderObjectId)
                Log.d("ShaderHelper", "Compilation of shader failed")
                shaderId = 0
            }else{
                // 编译成功
                shaderId = shaderObjectId
            }
        }

        shaderId
    }

    /**
     * Full GLSL text; it is read only once, inside the lazy shaderId initializer.
     */
    abstract fun getSource():String

    abstract fun bindData()

    /**
     * Called with the linked program id, which is 0 if linking failed, to look up attribute and
     * uniform locations.
     */
    abstract fun bindLocations(programId: Int)
}
