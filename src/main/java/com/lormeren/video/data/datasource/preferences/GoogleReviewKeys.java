/*
 * Declares the "google_review" Preferences DataStore delegate and its keys: two Long keys and an
 * Integer counter. The static block runs after the field initializers above it, so
 * lastShowGoogleReviewTime is set during class initialization like the others.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class GoogleReviewKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(GoogleReviewKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> googleReviewStore = androidx.datastore.preferences.a_2.a("google_review");
    public static final Preferences.Key<Long> showGoogleReviewResetTime = PreferencesKeys.longKey("show_google_review_reset_time");
    /**
     * An Integer key; an absent entry reads back as null rather than 0.
     */
    public static final Preferences.Key<Integer> showShareTimes = PreferencesKeys.intKey("show_share_times");
    public static final Preferences.Key<Long> lastShowGoogleReviewTime;

    static {
        PreferencesKeys.booleanKey("need_show_google_review");
        lastShowGoogleReviewTime = PreferencesKeys.longKey("last_show_google_review_time");
    }
}
