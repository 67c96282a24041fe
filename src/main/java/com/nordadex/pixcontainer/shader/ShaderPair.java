package com.nordadex.pixcontainer.shader;

/**
 * ShaderProgram with both type parameters fixed to BaseShader, forwarding both shaders to super.
 */
public final class ShaderPair extends ShaderProgram<BaseShader, BaseShader> {
   public ShaderPair(BaseShader vertexShader, BaseShader fragmentShader) {
      super(vertexShader, fragmentShader);
   }
}
