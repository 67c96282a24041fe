/*
 * Keeps two static Kotlin lazies. Each builds its value on the first getValue and reuses it
 * afterwards, under Kotlin's default synchronized mode.
 */
package com.lormeren.video.data.datasource.preferences;

import com.lormeren.video.business.enhance.video.PreferencesOrUnitSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PreferencesHolder {
    public static final Lazy dataStoreLazy = LazyKt.lazy(new PreferencesDataStoreFactory());

    public static final Lazy secondaryLazy = LazyKt.lazy(new PreferencesOrUnitSupplier(1));
}
