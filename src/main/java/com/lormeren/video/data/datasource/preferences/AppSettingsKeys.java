package com.lormeren.video.data.datasource.preferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import com.lormeren.video.business.devil.debugenv.PropertyReferenceKt;

import kotlin.reflect.KProperty;

/**
 * Keys for the "settings" DataStore. A key's name string is what gets persisted, so renaming one
 * loses values saved under the old name.
 */
public final class AppSettingsKeys {
    /**
     * Property metadata for the Context preferences delegate, naming the getter that returns the
     * DataStore.
     */
    public static final KProperty<?>[] preferencesDelegates = {PropertyReferenceKt.createProperty1(AppSettingsKeys.class, "preferences", "getPreferences(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final kotlin.properties.ReadOnlyProperty<android.content.Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> settingsStore = androidx.datastore.preferences.a_2.a("settings");
    public static final Preferences.Key<Boolean> showAgreementDialogOnBootstrap = PreferencesKeys.booleanKey("show_agreement_dialog_on_bootstrap");
    public static final Preferences.Key<Boolean> showPermissionRationalesDialogOnBootstrap = PreferencesKeys.booleanKey("show_permission_rationales_dialog_on_bootstrap");
    public static final Preferences.Key<Boolean> inEu = PreferencesKeys.booleanKey("in_eu");
    public static final Preferences.Key<String> colorMode = PreferencesKeys.stringKey("color_mode");
    /**
     * This key name is camelCase, unlike its neighbours. Keep it verbatim to match stored data.
     */
    public static final Preferences.Key<Boolean> shouldShowOnboarding = PreferencesKeys.booleanKey("shouldShowOnboarding");
    /**
     * This key is Int-typed while the next one is Long. Keep each type unchanged for existing
     * data.
     */
    public static final Preferences.Key<Integer> paywallShownCount = PreferencesKeys.intKey("paywall_shown_count");
    public static final Preferences.Key<Long> paywallLastShownDay = PreferencesKeys.longKey("paywall_last_shown_day");
    /**
     * The same two keys under the names the launch paywall frequency code writes them by.
     */
    public static final Preferences.Key<Integer> LAUNCH_PAYWALL_COUNT = paywallShownCount;
    public static final Preferences.Key<Long> LAUNCH_PAYWALL_LAST_DAY = paywallLastShownDay;
    /**
     * Settings screen switches; unset reads as on. The repository reads the bootstrap flags under
     * these names: the tip is the agreement dialog, the guide the permission rationales dialog.
     */
    public static final Preferences.Key<Boolean> autoSaveKey = PreferencesKeys.booleanKey("auto_save");
    public static final Preferences.Key<Boolean> showTipKey = showAgreementDialogOnBootstrap;
    public static final Preferences.Key<Boolean> showGuideKey = showPermissionRationalesDialogOnBootstrap;
    /**
     * Whether the user lives in the EU, as the onboarding stores it; unset until first written.
     */
    public static final Preferences.Key<Boolean> dirtyKey = inEu;
}
