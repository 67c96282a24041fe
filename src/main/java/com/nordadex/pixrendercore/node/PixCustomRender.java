package com.nordadex.pixrendercore.node;

public class PixCustomRender {
    // Default implementation passes the input texture through unchanged.
    public int renderToTexture(int textureInID, int textureOutID, int surfaceW, int surfaceH, int textureW, int textureH){
        return textureInID;
    };
}
