/*
 * Holds only the "magic_replace" Preferences DataStore delegate and a one-entry array referencing
 * a "preferences" property of a Context; this class declares no keys for that store.
 */
package com.lormeren.video.data.datasource.preferences;

import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class MagicReplaceKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(MagicReplaceKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> magicReplaceStore = androidx.datastore.preferences.a_2.a("magic_replace");
}
