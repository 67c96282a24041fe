/*
 * Implements SubCallback without members of its own, so every callback keeps the interface's
 * default behaviour.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.VipSubCallbacks;

public final class NoOpSubCallbackA implements VipSubCallbacks.SubCallback {
}
