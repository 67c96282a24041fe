/*
 * Holds only the "enhance" Preferences DataStore delegate and a one-entry array referencing a
 * "preferences" property of a Context; no keys for that store live here.
 */
package com.lormeren.video.data.datasource.preferences;

import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class EnhanceKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(EnhanceKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> enhanceStore = androidx.datastore.preferences.a_2.a("enhance");
}
