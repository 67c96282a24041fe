package com.nordadex.pixcontainer;

/**
 * Adds nothing to ContainerNode, so reset stays a no-op.
 */
public final class ImageNode extends ContainerNode {
    // Receives the release velocity of a fling in pixels per second; does nothing here.
    public void onFling(float velocityX, float velocityY) {
    }
}
