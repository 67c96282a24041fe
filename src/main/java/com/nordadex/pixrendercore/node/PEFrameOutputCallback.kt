/*
 * Callback receiving a texture id, width and height for frame output.
 */
package com.nordadex.pixrendercore.node

interface PEFrameOutputCallback {
    operator fun invoke(textureId: Int, width: Int, height: Int)
}
