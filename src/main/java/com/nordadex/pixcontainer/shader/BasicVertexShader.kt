/*
 * Vertex shader that passes 2D positions straight through as clip-space coordinates, with no
 * transform, and forwards texture coordinates to the fragment stage. After linking, bindLocations
 * caches the attribute locations. bindData then points both attributes at float buffers that
 * QuadBuffers builds on demand from QuadCoordinates. Because bindData uses the cached locations,
 * bindLocations must run first.
 */
package com.nordadex.pixcontainer.shader

import android.opengl.GLES20
import app.gl2.QuadCoordinates
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BasicVertexShader : BaseShader(GLES20.GL_VERTEX_SHADER) {

    /**
     * Both stay 0 until bindLocations runs; GL returns -1 for an attribute the program lacks.
     */
    var positionLocation = 0
    var texCoordLocation = 0

    val buffers: QuadBuffers = QuadBuffers()

    override fun getSource(): String {
        return """attribute vec4 position;
attribute vec2 textureCoordinates;

varying vec2 v_textureCoordinates;

void main()
{
    gl_Position =position;
    v_textureCoordinates = textureCoordinates;
}"""
    }


    override fun bindData() {


        // Two floats per vertex; a stride of 8 bytes (2 floats × 4 bytes) means the values are
        // tightly packed.
        GLES20.glVertexAttribPointer(
            positionLocation, 2, GLES20.GL_FLOAT,
            false, 8, buffers.getVertexBuffer()
        )

        GLES20.glEnableVertexAttribArray(positionLocation)


        GLES20.glVertexAttribPointer(
            texCoordLocation, 2, GLES20.GL_FLOAT,
            false, 8, buffers.getTextureBuffer()
        )

        GLES20.glEnableVertexAttribArray(texCoordLocation)
    }

    override fun bindLocations(programId: Int) {
        positionLocation = GLES20.glGetAttribLocation(programId,"position")
        texCoordLocation = GLES20.glGetAttribLocation(programId, "textureCoordinates")
    }

    /**
     * Turns the quad coordinate arrays into direct, native-order float buffers, which client-side
     * glVertexAttribPointer needs. Each buffer is built only once, on its first get. vertexCoords
     * and textureCoords can be replaced before that first get to use other data. Later changes to
     * them are not copied into an existing buffer.
     */
    class QuadBuffers {
        private var vertexBuffer: FloatBuffer? = null
        private var textureBuffer: FloatBuffer? = null
        var vertexCoords: FloatArray? = null
        var textureCoords: FloatArray? = null
        fun getVertexBuffer(): FloatBuffer? {
            if (vertexBuffer == null) {
                if (vertexCoords == null) {
                    vertexCoords = QuadCoordinates.vertexCoords
                }
                // Four bytes per float; for example, 8 coordinates need 32 bytes.
                vertexBuffer = ByteBuffer.allocateDirect(vertexCoords!!.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                if (vertexBuffer != null) {
                    if (vertexCoords == null) {
                        vertexCoords = QuadCoordinates.vertexCoords
                    }
                    vertexBuffer!!.put(vertexCoords)
                    // Rewinds after put so GL reads the data from the first float.
                    vertexBuffer!!.position(0)
                }
            }
            return vertexBuffer
        }

        fun getTextureBuffer(): FloatBuffer? {
            if (textureBuffer == null) {
                if (textureCoords == null) {
                    textureCoords = QuadCoordinates.textureCoords
                }
                textureBuffer = ByteBuffer.allocateDirect(textureCoords!!.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                if (textureBuffer != null) {
                    if (textureCoords == null) {
                        textureCoords = QuadCoordinates.textureCoords
                    }
                    textureBuffer!!.put(textureCoords)
                    textureBuffer!!.position(0)
                }
            }
            return textureBuffer
        }
    }
}
