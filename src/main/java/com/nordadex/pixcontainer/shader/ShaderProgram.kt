/*
 * Links one vertex and one fragment shader into a GL program and draws with it. link reads each
 * shader's shaderId, which compiles it on first access, then attaches, links and validates the
 * program. It then stores programId and lets each shader look up its locations. draw activates the
 * program, lets both shaders bind their data, and emits a 4-vertex triangle strip. release deletes
 * the program and both shaders, so link must run again before the next draw.
 */
package com.nordadex.pixcontainer.shader

import android.opengl.GLES20
import android.opengl.GLES20.glAttachShader
import android.opengl.GLES20.glCreateProgram
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glDeleteShader
import android.opengl.GLES20.glGetProgramInfoLog
import android.opengl.GLES20.glGetProgramiv
import android.opengl.GLES20.glLinkProgram
import android.util.Log

abstract class ShaderProgram<V:BaseShader,F:BaseShader>(
    val vertexShader: V,
    val fragmentShader: F
) {
    /**
     * Starts at -1 until link runs; link sets it to 0 when creating or linking the program fails.
     */
    var programId: Int = -1
    /**
     * Set true at the start of link, even when linking then fails.
     */
    var linked:Boolean = false


    /**
     * The order matters: glUseProgram must come first, because the shaders' bindData calls set
     * uniforms on the current program.
     */
    open fun draw(){
        GLES20.glUseProgram(this.programId)
        vertexShader.bindData()
        fragmentShader.bindData()
        // Four vertices as a triangle strip form two triangles, which together make one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Empty hook that subclasses can override to react to a new viewport size.
     */
    open fun onViewportChanged(width:Int,height:Int){

    }

    fun link(){
        linked = true
        // Reading shaderId here is what compiles each shader, so link must run with a current GL
        // context.
        val vertexShaderId = vertexShader.shaderId
        val fragmentShaderId = fragmentShader.shaderId

        // Create a new program object.
        val programObjectId = glCreateProgram()

        val programId:Int

        if (programObjectId == 0) {
            Log.d("ShaderHelper", "Could not create new program")
            programId = 0
        } else {
            // Attach the vertex shader to the program.
            glAttachShader(programObjectId, vertexShaderId)
            // Attach the fragment shader to the program.
            glAttachShader(programObjectId, fragmentShaderId)

            // Link the two shaders together into a program.
            glLinkProgram(programObjectId)

            // Get the link status.
            val linkStatus = IntArray(1)
            glGetProgramiv(programObjectId, GLES20.GL_LINK_STATUS, linkStatus,0)

            Log.d(
                "ShaderHelper",
                "Result of linking program: " + linkStatus[0] + ", Log:" + glGetProgramInfoLog(
                    programObjectId
                )
            )

            // Verify the link status.
            if (linkStatus[0] == 0) {
                // If it failed, delete the program object.
                GLES20.glDeleteProgram(programObjectId)
                Log.d("ShaderHelper", "Linking of program failed.")
                programId = 0
            }else{
                programId = programObjectId
            }
        }

        GLES20.glValidateProgram(programId)
        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programId, GLES20.GL_VALIDATE_STATUS, validateStatus,0)

        // Stored even when it is 0, so draw then uses program 0.
        this.programId = programId

        // Locations are looked up only after linking, because GL assigns them during the link.
        vertexShader.bindLocations(programId)
        fragmentShader.bindLocations(this.programId)
    }


    /**
     * Skips deleting the program if it was never linked. Reading shaderId on a shader that was
     * never accessed compiles it here before it is deleted.
     */
    fun release(){
        linked = false

        if (programId != -1){
            glDeleteProgram(programId)
        }

        glDeleteShader(vertexShader.shaderId)
        glDeleteShader(fragmentShader.shaderId)
    }


}
