/*
 * An abstract listener base with a shared default instance that adds no behaviour.
 */
package com.renvozo.bradeza.listener;

public abstract class BradezaListener {
    public static final DefaultListener DEFAULT = new DefaultListener();

    private static final class DefaultListener extends BradezaListener {
    }
}
