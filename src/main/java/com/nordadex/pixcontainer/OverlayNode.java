package com.nordadex.pixcontainer;

/**
 * Adds nothing to ContainerNode, so reset stays a no-op.
 */
public final class OverlayNode extends ContainerNode {
}
