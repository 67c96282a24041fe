/*
 * Declares an empty final class with no members or behavior.
 */
package com.renvozo.webview.mtscript;

public final class ScriptPlaceholder2 {
}
