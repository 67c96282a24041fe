/*
 * Declares an empty final class with no members or behavior.
 */
package com.renvozo.webview.protocol;

public final class ProtocolPlaceholder {
}
