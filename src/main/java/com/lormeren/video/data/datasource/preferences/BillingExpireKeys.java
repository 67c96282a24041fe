/*
 * Declares a Preferences DataStore delegate named "billing_expire_time" and four Long keys for it.
 * Keys are matched by their name string, so changing a string leaves values stored under the old
 * one unread. Reading an absent key yields null.
 */
package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

public final class BillingExpireKeys {
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(BillingExpireKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> billingExpireStore = androidx.datastore.preferences.a_2.a("billing_expire_time");
    /**
     * Only the Long type is fixed here; nothing in this class bounds or checks the stored values.
     */
    public static final Preferences.Key<Long> yearlyDiscountExpireTimeMs = PreferencesKeys.longKey("yearly_discount_expireTimeMs");
    public static final Preferences.Key<Long> lifetimeExpireTimeMs = PreferencesKeys.longKey("lifetime_expireTimeMs");
    public static final Preferences.Key<Long> subscriptionDetainmentNextTime = PreferencesKeys.longKey("subscription_detainment_next_time");
    public static final Preferences.Key<Long> newUserShowDetainmentTime = PreferencesKeys.longKey("new_user_show_detainment_time");
}
