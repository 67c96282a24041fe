package com.renvozo.library.analytics.core.provider;

/**
 * Stores the analytics sessions: insertSession opens a session row and returns its row id (0 or
 * less on failure), updateSession sets the session id of a row.
 */
interface GidRequestBuilder {

    long updateSession(long row, String id);

    long insertSession(String id);
}
