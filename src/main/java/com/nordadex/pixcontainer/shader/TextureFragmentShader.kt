package com.nordadex.pixcontainer.shader

import android.opengl.GLES20

class TextureFragmentShader : BaseShader(GLES20.GL_FRAGMENT_SHADER) {

    override fun getSource(): String {
        // Fragment shaders have no default float precision in GLES 2.0, so one must be declared.
        return """precision highp float;

uniform sampler2D texture;
varying vec2 v_textureCoordinates;

void main()
{
    gl_FragColor = texture2D(texture, v_textureCoordinates);
}"""
    }

    var textureLocation = 0

    val params: TextureParams = TextureParams()



    override fun bindLocations(programId: Int) {
        textureLocation = GLES20.glGetUniformLocation(programId, "texture")
    }

    override fun bindData() {
        // The sampler is set to unit 0 below, so the texture must be bound on GL_TEXTURE0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, params.textureId)

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureLocation, 0)
    }

    class TextureParams {
        var textureId = 0
    }

    init {
        // -1 until a real texture id is assigned.
        params.textureId = -1
    }
}
