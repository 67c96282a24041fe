/*
 * Holds one mutable boolean, enabled, which starts false by Java's default.
 */
package com.renvozo.webview.mtscript;

public final class ToggleState {

	public boolean enabled;
}
