/*
 * Declares the "devil" Preferences DataStore delegate and its keys: three String keys for
 * language, gid override and region, and four Boolean flags. Each key is matched by its name
 * string, so renaming one abandons what is stored under the old name.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class DevilKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(DevilKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> devilStore = androidx.datastore.preferences.a_2.a("devil");
    public static final Preferences.Key<String> selectLanguage = PreferencesKeys.stringKey("select_language");
    public static final Preferences.Key<String> overrideGid = PreferencesKeys.stringKey("override_gid");
    public static final Preferences.Key<String> region = PreferencesKeys.stringKey("region");
    /**
     * These are three separate flags; nothing in this class keeps more than one of them from being
     * true at once.
     */
    public static final Preferences.Key<Boolean> forceIndia = PreferencesKeys.booleanKey("force_india");
    public static final Preferences.Key<Boolean> forceRussia = PreferencesKeys.booleanKey("force_russia");
    public static final Preferences.Key<Boolean> forceJp = PreferencesKeys.booleanKey("force_jp");
    public static final Preferences.Key<Boolean> usedDevilLocation = PreferencesKeys.booleanKey("used_devil_location");
}
