package com.renvozo.library.analytics;

/**
 * Set on Teemo.Config to follow the analytics sessions; nothing in the app sets one.
 */
public interface SessionListener {
}
