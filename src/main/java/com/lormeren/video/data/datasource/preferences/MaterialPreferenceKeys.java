/*
 * Declares the "material_preferences" Preferences DataStore delegate and three String keys for it;
 * one of the keys is set in the static block during class initialization.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class MaterialPreferenceKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(MaterialPreferenceKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> materialPreferencesStore = androidx.datastore.preferences.a_2.a("material_preferences");
    /**
     * The field name and the key string differ: this field uses "duffle_config", while
     * staleDuffleConfig below uses "duffle_pop_config". The stored entry is found by the string,
     * not by the field name.
     */
    public static final Preferences.Key<String> dufflePopBubbleConfig = PreferencesKeys.stringKey("duffle_config");
    /**
     * A String key; an absent entry reads back as null.
     */
    public static final Preferences.Key<String> makeupUpdate = PreferencesKeys.stringKey("makeup_update");
    /**
     * The duffle config of an older version, cleared whenever a new one is stored.
     */
    public static final Preferences.Key<String> staleDuffleConfig;

    static {
        PreferencesKeys.stringKey("story_template");
        PreferencesKeys.stringKey("template_background");
        PreferencesKeys.stringKey("template_text_template");
        PreferencesKeys.stringKey("template_text_font");
        PreferencesKeys.stringKey("template_text_animation");
        PreferencesKeys.stringKey("sticker_update");
        PreferencesKeys.stringKey("material_animation");
        PreferencesKeys.stringKey("frame_update");
        PreferencesKeys.stringKey("filter_update");
        PreferencesKeys.stringKey("music_update");
        // Assigned here because the field is final with no initializer, and Java requires exactly
        // one assignment in a static block.
        staleDuffleConfig = PreferencesKeys.stringKey("duffle_pop_config");
    }
}
