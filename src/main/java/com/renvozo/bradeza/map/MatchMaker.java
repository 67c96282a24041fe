package com.renvozo.bradeza.map;

import com.renvozo.bradeza.listener.BradezaListener;

/**
 * Finds the listener the app supplies for push events: a class named
 * "bradeza.action.BradezaListener" that extends BradezaListener.
 */
public final class MatchMaker {
    static final String LISTENER_CLASS = "bradeza.action.BradezaListener";

    private MatchMaker() {
    }

    /**
     * A new instance of the app's listener; throws (ClassNotFoundException and the like) when the
     * app has none.
     */
    public static BradezaListener getBradezaListener() throws ReflectiveOperationException {
        Class<?> clazz = Class.forName(LISTENER_CLASS);
        return (BradezaListener) clazz.getDeclaredConstructor().newInstance();
    }
}
