/*
 * Loading show and hide hooks that do nothing by default, so implementers override only what they
 * need.
 */
package com.renvozo.library.mtsubxml.ui;

public interface LoadingCallback {
    default void onShow() {
    }

    default void onHide() {
    }
}
