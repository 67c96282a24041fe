/*
 * Vertex shader that multiplies each 2D position by a 4×4 uniform matrix before output and
 * forwards texture coordinates. It follows the same order as BasicVertexShader: bindLocations
 * caches the two attribute locations and the matrix uniform, and bindData points the attributes at
 * the buffers and uploads the matrix. MatrixBuffers keeps its coordinate arrays private, so the
 * geometry always comes from QuadCoordinates. The matrix it returns starts as identity, which
 * makes the output match BasicVertexShader until a caller edits it.
 */
package com.nordadex.pixcontainer.shader

import android.opengl.GLES20
import android.opengl.Matrix
import app.gl2.QuadCoordinates
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class MatrixShader : BaseShader(GLES20.GL_VERTEX_SHADER) {
    override fun getSource(): String {
        return """uniform mat4 u_Matrix;

attribute vec4 position;
attribute vec2 textureCoordinates;

varying vec2 v_textureCoordinates;

void main()
{
    gl_Position = u_Matrix * position;
    v_textureCoordinates = textureCoordinates;
}"""
    }

    var positionLocation = 0
    var texCoordLocation = 0
    /**
     * glGetUniformLocation returns -1 if u_Matrix is missing or optimized out; glUniformMatrix4fv
     * silently ignores -1.
     */
    var matrixLocation = 0

    val buffers: MatrixBuffers = MatrixBuffers()

    override fun bindLocations(programId: Int) {
        positionLocation = GLES20.glGetAttribLocation(programId, "position")
        texCoordLocation = GLES20.glGetAttribLocation(programId, "textureCoordinates")
        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix")
    }

    override fun bindData() {
        GLES20.glVertexAttribPointer(
            positionLocation, 2, GLES20.GL_FLOAT,
            false, 2 * 4, buffers.getVertexBuffer()
        )

        GLES20.glEnableVertexAttribArray(positionLocation)

        GLES20.glVertexAttribPointer(
            texCoordLocation, 2, GLES20.GL_FLOAT,
            false, 2 * 4, buffers.getTextureBuffer()
        )

        GLES20.glEnableVertexAttribArray(texCoordLocation)

        // Uploads one matrix without transposing, so the array must be column-major, as
        // android.opengl.Matrix produces. This only takes effect because draw calls glUseProgram
        // before bindData.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, buffers.getMatrix(), 0)
    }


    /**
     * Unlike QuadBuffers, the vertex and texture getters here refill their buffer from the
     * coordinate array and rewind it on every call, not only when the buffer is first allocated.
     */
    class MatrixBuffers {
        private var vertexBuffer: FloatBuffer? = null
        private var textureBuffer: FloatBuffer? = null
        private var vertexCoords: FloatArray? = null
        private var textureCoords: FloatArray? = null
        private var matrix: FloatArray? = null
        fun getVertexBuffer(): FloatBuffer? {
            if (vertexBuffer == null) {
                if (vertexCoords == null) {
                    vertexCoords = QuadCoordinates.vertexCoords
                }
                // Four bytes per float, in native byte order, as GL expects for client-side
                // arrays.
                vertexBuffer = ByteBuffer.allocateDirect(vertexCoords!!.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
            }
            if (vertexBuffer != null) {
                if (vertexCoords == null) {
                    vertexCoords = QuadCoordinates.vertexCoords
                }
                vertexBuffer!!.put(vertexCoords)
                // Rewound on each call, so the buffer handed to GL always starts at the first
                // vertex.
                vertexBuffer!!.position(0)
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
            }
            if (textureBuffer != null) {
                if (textureCoords == null) {
                    textureCoords = QuadCoordinates.textureCoords
                }
                textureBuffer!!.put(textureCoords)
                textureBuffer!!.position(0)
            }
            return textureBuffer
        }

        /**
         * Allocates 16 floats set to identity on first call. The same array is returned every
         * time, so changing it in place changes what the next bindData uploads.
         */
        fun getMatrix(): FloatArray? {
            if (matrix == null) {
                matrix = FloatArray(16)
                Matrix.setIdentityM(matrix, 0)
            }
            return matrix
        }
    }
}
