/*
 * Marker interface with no methods; AndroidRenderer implements it to register with the render
 * config.
 */
package com.renvozo.mtmvcore.backend.android;

public interface ToggleRenderViewListener {
}
