/*
 * Declares only a Preferences DataStore delegate named "common_disposable" and a one-entry array
 * holding the "preferences" property reference that takes a Context. This class defines no keys
 * for that store.
 */
package com.lormeren.video.data.datasource.preferences;

import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class CommonDisposableKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(CommonDisposableKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> commonDisposableStore = androidx.datastore.preferences.a_2.a("common_disposable");
}
