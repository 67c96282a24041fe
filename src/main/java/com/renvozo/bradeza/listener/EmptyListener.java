package com.renvozo.bradeza.listener;

/**
 * A public subclass that adds nothing to BradezaListener.
 */
public final class EmptyListener extends BradezaListener {
}
