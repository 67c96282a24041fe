/*
 * Declares the "billing" Preferences DataStore delegate with typed String, Long and Boolean keys
 * for it. Some keys are created in their field initializers and the rest in the static block. Java
 * runs both in textual order during class initialization, so every key exists before any code can
 * read a field of this class.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class BillingKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(BillingKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> billingStore = androidx.datastore.preferences.a_2.a("billing");
    public static final Preferences.Key<String> overseaGid = PreferencesKeys.stringKey("oversea_gid");
    /**
     * These fields are declared final without an initializer, so each must be assigned exactly
     * once in the static block below or the class won't compile.
     */
    public static final Preferences.Key<String> appsflyerId;
    public static final Preferences.Key<String> adjustId;
    public static final Preferences.Key<String> firebaseId;
    public static final Preferences.Key<Long> subExpireTimeMs;
    /**
     * As with every key here, an absent entry reads back as null, so the reader must pick the
     * default.
     */
    public static final Preferences.Key<Boolean> forceSubscribed;
    public static final Preferences.Key<Boolean> shareToExportDialogShowed;
    public static final Preferences.Key<Long> firstUseTime;
    /**
     * Flags of the subscription state as last stored; unset reads as false.
     */
    public static final Preferences.Key<Boolean> subscriberFlag = PreferencesKeys.booleanKey("subscriber_flag");
    public static final Preferences.Key<Boolean> trialFlag = PreferencesKeys.booleanKey("trial_flag");
    /**
     * The signed-in user's id and token that the cloud repair requests send; unset reads as null.
     */
    public static final Preferences.Key<String> USER_ID = PreferencesKeys.stringKey("user_id");
    public static final Preferences.Key<String> USER_TOKEN = PreferencesKeys.stringKey("user_token");

    static {
        appsflyerId = PreferencesKeys.stringKey("appsflyer_id");
        adjustId = PreferencesKeys.stringKey("adjust_id");
        firebaseId = PreferencesKeys.stringKey("firebase_id");
        subExpireTimeMs = PreferencesKeys.longKey("sub_expireTimeMs");
        forceSubscribed = PreferencesKeys.booleanKey("force_subscribed");
        shareToExportDialogShowed = PreferencesKeys.booleanKey("share_to_export_dialog_showed");
        firstUseTime = PreferencesKeys.longKey("first_use_time");
    }
}
