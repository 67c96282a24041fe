/*
 * An empty final class with no members, state or behavior.
 */
package com.renvozo.webview.mtscript;

public final class ScriptPlaceholder {}
