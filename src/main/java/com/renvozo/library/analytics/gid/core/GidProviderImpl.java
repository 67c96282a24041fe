package com.renvozo.library.analytics.gid.core;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.contract.Gid;

public final class GidProviderImpl implements Gid.GidProvider {
    @Override
    public final Gid.GidModel get(BaseTConfig config, Gid.GidChangedCallback callback, boolean checkFirstReport) {
        // Passes all arguments straight to GidHelper.fetchGidModel and returns its model.
        return GidHelper.fetchGidModel(config, callback, checkFirstReport);
    }
}
