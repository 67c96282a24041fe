/*
 * Declares the "projects_tab" Preferences DataStore delegate and three Boolean keys for it. Each
 * key is matched by its name string, so changing a string leaves values stored under the old one
 * unread.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class ProjectsTabKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(ProjectsTabKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> projectsTabStore = androidx.datastore.preferences.a_2.a("projects_tab");
    /**
     * Absent entries read back as null, so whoever reads these flags decides what an unset
     * first-enter state means.
     */
    public static final Preferences.Key<Boolean> isFirstEnterProject = PreferencesKeys.booleanKey("key_is_first_enter_project");
    public static final Preferences.Key<Boolean> isFirstEnterComplete = PreferencesKeys.booleanKey("key_is_first_enter_complete");
    /**
     * Set once the save screen has shown its toast dialog after a video studio save.
     */
    public static final Preferences.Key<Boolean> showToastDialogKey = PreferencesKeys.booleanKey("key_show_toast_dialog");
}
