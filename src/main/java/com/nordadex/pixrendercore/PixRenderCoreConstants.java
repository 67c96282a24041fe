/*
 * Uninstantiable class with no members besides its private constructor.
 */
package com.nordadex.pixrendercore;

public final class PixRenderCoreConstants {
    private PixRenderCoreConstants() {
    }
}
