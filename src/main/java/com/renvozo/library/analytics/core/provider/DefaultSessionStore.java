/*
 * Stores session rows through EventStoreManager, using the context of the TeemoContext singleton.
 * Both operations return 0 when that singleton is absent. AppAnalyzerImpl treats that 0 as a
 * failed write, since it checks for values above 0.
 */
package com.renvozo.library.analytics.core.provider;

import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventStoreManager;

class DefaultSessionStore implements GidRequestBuilder {
    public DefaultSessionStore() {
    }

    @Override
    public long updateSession(long row, String id) {
        TeemoContext context = TeemoContext.instance();
        if (context == null) {
            return 0;
        }
        return EventStoreManager.update(context.getContext(), row, id);
    }

    @Override
    public long insertSession(String id) {
        TeemoContext context = TeemoContext.instance();
        if (context == null) {
            return 0;
        }
        return EventStoreManager.insert(context.getContext(), id);
    }
}
