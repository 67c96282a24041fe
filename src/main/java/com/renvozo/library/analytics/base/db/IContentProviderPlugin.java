package com.renvozo.library.analytics.base.db;

import android.content.Context;
import android.os.Bundle;

/**
 * Serves ContentProvider.call methods of the SDK's provider for other processes.
 */
public interface IContentProviderPlugin {

    Bundle call(Context context, String method, String arg, Bundle extras);
}
