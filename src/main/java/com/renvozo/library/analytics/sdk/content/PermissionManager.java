/*
 * Keeps the on/off state of permission switchers as a JSON object stored in StorageManager under
 * PERMISSION_SWITCHER, with a per-switcher default map used wherever the JSON has no value.
 * startInitialization loads the JSON, and isInitialized stays false until permissionJson is set.
 * enableSwitchers and disableSwitchers run as JobEngine scheduler jobs. Each job reloads if the
 * stored string differs from cachedJson, edits the name cache and the JSON, then persists and
 * notifies the injected PermissionObserver delegate. isSwitchOn answers local switchers from that
 * cache or the JSON, and cloud-control-only switchers from the TeemoContext cloud control center.
 */
package com.renvozo.library.analytics.sdk.content;

import com.renvozo.library.analytics.base.db.DefaultPermissionJsonFactory;
import com.renvozo.library.analytics.base.storage.StorageManager;
import com.renvozo.library.analytics.base.utils.JsonUtil;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PermissionManager extends com.renvozo.library.analytics.base.job.InitializerChecker implements com.renvozo.library.analytics.base.observer.ObserverOwner<com.renvozo.library.analytics.base.observer.PermissionObserver> {

    private final StorageManager storageManager;

    /**
     * Names of switchers known to be on; a hit lets isSwitchOn return true without reading the
     * JSON. addSwitchers and the job posted by isSwitchOn add names, removeSwitchers drops them,
     * and reloading the JSON leaves the set as it is.
     */
    private final Set<java.lang.String> enabledSwitchers = Collections.synchronizedSet(new HashSet<java.lang.String>());

    /**
     * Fallback state for any switcher whose key is missing from the JSON; a switcher absent from
     * this map counts as off.
     */
    private final android.util.ArrayMap<com.renvozo.library.analytics.base.content.Switcher, java.lang.Boolean> defaultSwitchers;

    private volatile JsonUtil.JsonIgnoreErrorWrapper permissionJson;

    /**
     * String form of the JSON as last set by loadPermissions; refreshIfChanged reloads only when
     * the stored string differs from it.
     */
    private volatile java.lang.String cachedJson;

    private com.renvozo.library.analytics.base.observer.ObserverSubject<com.renvozo.library.analytics.base.observer.PermissionObserver> observerSubject;

    public PermissionManager(StorageManager storageManager, android.util.ArrayMap<com.renvozo.library.analytics.base.content.Switcher, java.lang.Boolean> defaultSwitchers) {
        this.storageManager = storageManager;
        if (defaultSwitchers == null) {
            defaultSwitchers = new android.util.ArrayMap(0);
        }
        this.defaultSwitchers = defaultSwitchers;
        com.renvozo.library.analytics.base.content.Switcher networkSwitcher = com.renvozo.library.analytics.base.content.Switcher.NETWORK;
        // NETWORK defaults to on unless the caller set it; the entry is written into the map that
        // was passed in, so the caller's map gains it too.
        if (defaultSwitchers.get(networkSwitcher) == null) {
            defaultSwitchers.put(networkSwitcher, true);
        }
    }

    public com.renvozo.library.analytics.base.job.JobScheduler getScheduler() {
        return JobEngine.scheduler();
    }

    @Override
    public void inject(com.renvozo.library.analytics.base.observer.ObserverSubject<com.renvozo.library.analytics.base.observer.PermissionObserver> subject) {
        this.observerSubject = subject;
    }

    /**
     * Because applySwitchDefaults runs with modifyConfig true, NETWORK, LOCATION, WIFI and
     * APP_LIST are always overwritten with their defaults. For example, a stored LOCATION=true
     * with no LOCATION default becomes false.
     */
    public void loadPermissions() {
        java.lang.String storedJson = (java.lang.String) storageManager.get(com.renvozo.library.analytics.base.storage.Persistence.PERMISSION_SWITCHER);
        if (!android.text.TextUtils.isEmpty(storedJson)) {
            permissionJson = JsonUtil.with(storedJson);
            boolean update = applySwitchDefaults(permissionJson, true, com.renvozo.library.analytics.base.content.Switcher.NETWORK, com.renvozo.library.analytics.base.content.Switcher.LOCATION, com.renvozo.library.analytics.base.content.Switcher.WIFI, com.renvozo.library.analytics.base.content.Switcher.APP_LIST);
            if (update) {
                java.lang.String newJsonString = permissionJson.toString();
                cachedJson = newJsonString;
                TeemoContext teemoContext = TeemoContext.instance();
                if (teemoContext != null) {
                    boolean mainProcess = teemoContext.isMainProcess();
                    // Only the main process writes the rewritten JSON back; other processes keep
                    // it in memory and in cachedJson.
                    if (mainProcess) {
                        storageManager.put(com.renvozo.library.analytics.base.storage.Persistence.PERMISSION_SWITCHER, newJsonString);
                    }
                }
            } else {
                cachedJson = storedJson;
            }
        } else {
            // Nothing is stored yet, so factory defaults stay in memory until the next
            // savePermissions writes them out.
            JsonUtil.JsonIgnoreErrorWrapper defaultJson = DefaultPermissionJsonFactory.create();
            applySwitchDefaults(defaultJson, true, com.renvozo.library.analytics.base.content.Switcher.NETWORK, com.renvozo.library.analytics.base.content.Switcher.LOCATION, com.renvozo.library.analytics.base.content.Switcher.WIFI, com.renvozo.library.analytics.base.content.Switcher.APP_LIST);
            cachedJson = defaultJson.toString();
            permissionJson = defaultJson;
        }
    }

    /**
     * Returns without writing before the first load, when permissionJson is still null; otherwise
     * stores the whole JSON object.
     */
    public void savePermissions() {
        boolean unloaded = isUnloaded();
        if (unloaded) {
            return;
        }
        JSONObject json = permissionJson.get();
        storageManager.put(com.renvozo.library.analytics.base.storage.Persistence.PERMISSION_SWITCHER, json.toString());
    }

    /**
     * refreshIfChanged runs before removeSwitchers so the edit applies to the latest stored JSON
     * rather than a stale copy. With modifyConfig false only the cached names are dropped; with
     * true, switchers that currently read as on are also written false.
     */
    public void disableSwitchers(boolean modifyConfig, com.renvozo.library.analytics.base.content.Switcher... switchers) {
        getScheduler().post(new java.lang.Runnable() {
            public void run() {
                checkInitializationState();
                refreshIfChanged();
                boolean changed = removeSwitchers(modifyConfig, switchers);
                if (changed) {
                    savePermissions();
                    dispatchSwitchersChanged(switchers);
                }
            }
        });
    }

    /**
     * Same job order as disableSwitchers. addSwitchers writes true for switchers reading as off
     * when modifyConfig is true, and saving and notifying happen only if the cache or the JSON
     * changed.
     */
    public void enableSwitchers(boolean modifyConfig, com.renvozo.library.analytics.base.content.Switcher... switchers) {
        getScheduler().post(new java.lang.Runnable() {
            public void run() {
                checkInitializationState();
                refreshIfChanged();
                boolean changed = addSwitchers(modifyConfig, switchers);
                if (changed) {
                    savePermissions();
                    dispatchSwitchersChanged(switchers);
                }
            }
        });
    }

    public void notifySwitchersChanged(com.renvozo.library.analytics.base.content.Switcher... changedSwitchers) {
        dispatchSwitchersChanged(changedSwitchers);
    }

    /**
     * No notification goes out when no subject was injected or it has no observers; otherwise the
     * delegate gets one call with the whole array.
     */
    private void dispatchSwitchersChanged(com.renvozo.library.analytics.base.content.Switcher... changedSwitchers) {
        com.renvozo.library.analytics.base.observer.ObserverSubject<com.renvozo.library.analytics.base.observer.PermissionObserver> subject = observerSubject;
        if (subject != null) {
            int observerCount = subject.getObserverCount();
            if (observerCount > 0) {
                com.renvozo.library.analytics.base.observer.PermissionObserver permissionObserver = subject.getObserverDelegate();
                permissionObserver.onSwitcherChanged(changedSwitchers);
            }
        }
    }

    /**
     * A local switcher reads its JSON key with the default map as fallback. For example, NETWORK
     * with no key and the constructor's true default returns true. True results are cached later
     * by a scheduler job, so repeat calls may read the JSON until that job runs; false results are
     * never cached.
     */
    public boolean isSwitchOn(com.renvozo.library.analytics.base.content.Switcher switcher) {
        boolean cloudControlOnly = switcher.isCloudControlOnly();
        if (!cloudControlOnly) {
            boolean contains = enabledSwitchers.contains(switcher.getName());
            if (contains) {
                return true;
            }
            // Initialization check and refresh happen only on a cache miss, so a cached name
            // answers true even after the stored value changes.
            checkInitializationState();
            refreshIfChanged();
            boolean defaultOn = getDefaultSwitchState(switcher);
            boolean switchOn = permissionJson.getBoolean(switcher.getName(), defaultOn);
            if (switchOn) {
                // cache the switch as enabled so later checks skip the json lookup
                getScheduler().post(new java.lang.Runnable() {
                    public void run() {
                        // The job reads the JSON again instead of reusing the earlier result, so a
                        // switcher turned off in the meantime is not cached as on.
                        boolean defaultOn = getDefaultSwitchState(switcher);
                        boolean switchOn = permissionJson.getBoolean(switcher.getName(), defaultOn);
                        if (switchOn) {
                            enabledSwitchers.add(switcher.getName());
                        }
                    }
                });
            }
            return switchOn;
        } else {
            // Cloud-control-only switchers never use the cache or the JSON. They return false
            // without a TeemoContext, false for LOCATION, and the cloud control center's answer
            // otherwise.
            TeemoContext teemoContext = TeemoContext.instance();
            if (teemoContext == null) {
                return false;
            }
            com.renvozo.library.analytics.base.content.Switcher locationSwitcher = com.renvozo.library.analytics.base.content.Switcher.LOCATION;
            if (switcher == locationSwitcher) {
                return false;
            }
            boolean switchOn = teemoContext.getCloudControlCenter().isSwitchOn(switcher);
            return switchOn;
        }
    }

    /**
     * Returns true if any name was new to the cache or any JSON key was set to true;
     * cloud-control-only switchers are skipped. A missing key reads through its default, so
     * NETWORK (default true) is not written, while WIFI with no default is written true.
     */
    public boolean addSwitchers(boolean modifyConfig, com.renvozo.library.analytics.base.content.Switcher... switchers) {
        int length = switchers.length;
        int i = 0;
        boolean changed = false;
        while (i < length) {
            com.renvozo.library.analytics.base.content.Switcher switcher = switchers[i];
            boolean cloudControlOnly = switcher.isCloudControlOnly();
            if (!cloudControlOnly) {
                JsonUtil.JsonIgnoreErrorWrapper permUnknown = permissionJson;
                boolean added = enabledSwitchers.add(switcher.getName());
                changed = changed | added;
                if (modifyConfig) {
                    boolean defaultOn = getDefaultSwitchState(switcher);
                    boolean switchOn = permUnknown.getBoolean(switcher.getName(), defaultOn);
                    if (!switchOn) {
                        permUnknown.put(switcher.getName(), true);
                        boolean addChanged = true;
                        changed |= addChanged;
                    }
                }
            }
            i++;
        }
        return changed;
    }

    /**
     * Counterpart of addSwitchers: returns true if a name left the cache or a key reading as on,
     * directly or through its default, was written false.
     */
    public boolean removeSwitchers(boolean modifyConfig, com.renvozo.library.analytics.base.content.Switcher... switchers) {
        int length = switchers.length;
        int i = 0;
        boolean changed = false;
        while (i < length) {
            com.renvozo.library.analytics.base.content.Switcher switcher = switchers[i];
            boolean cloudControlOnly = switcher.isCloudControlOnly();
            if (!cloudControlOnly) {
                JsonUtil.JsonIgnoreErrorWrapper permUnknown = permissionJson;
                boolean removed = enabledSwitchers.remove(switcher.getName());
                changed = changed | removed;
                if (modifyConfig) {
                    boolean defaultOn = getDefaultSwitchState(switcher);
                    boolean switchOn = permUnknown.getBoolean(switcher.getName(), defaultOn);
                    if (switchOn) {
                        permUnknown.put(switcher.getName(), false);
                        boolean addChanged = true;
                        changed |= addChanged;
                    }
                }
            }
            i++;
        }
        return changed;
    }

    /**
     * With modifyConfig true, each listed key is forced to its default (false when there is none)
     * and every switcher counts as a change. With false, only switchers that have a default are
     * touched, and only when the default differs from the JSON value read with false as fallback.
     * A null JSON is logged and reported unchanged.
     */
    private final boolean applySwitchDefaults(JsonUtil.JsonIgnoreErrorWrapper permUnknown, boolean modifyConfig, com.renvozo.library.analytics.base.content.Switcher... changedSwitchers) {
        if (permUnknown == null) {
            TeemoLog.e("PERM", "unknown json null");
            return false;
        }
        int length = changedSwitchers.length;
        int i = 0;
        boolean changed = false;
        while (i < length) {
            com.renvozo.library.analytics.base.content.Switcher switcher = changedSwitchers[i];
            if (modifyConfig) {
                Boolean value = defaultSwitchers.get(switcher);
                String name = switcher.getName();
                permUnknown.put(name, value != null ? value.booleanValue() : false);
                boolean updated = true;
                changed |= updated;
            } else {
                Boolean value2 = defaultSwitchers.get(switcher);
                if (value2 != null) {
                    boolean booleanValue = value2.booleanValue();
                    boolean specifiedDefaultValue = false;
                    boolean origValue = permUnknown.getBoolean(switcher.getName(), specifiedDefaultValue);
                    if (booleanValue != origValue) {
                        String name2 = switcher.getName();
                        permUnknown.put(name2, booleanValue);
                        boolean addChanged = true;
                        changed |= addChanged;
                    }
                }
            }
            i++;
        }
        return changed;
    }

    private boolean getDefaultSwitchState(com.renvozo.library.analytics.base.content.Switcher switcher) {
        Boolean defaultOn = defaultSwitchers.get(switcher);
        if (defaultOn != null) {
            return defaultOn.booleanValue();
        }
        return false;
    }

    public boolean isUnloaded() {
        return permissionJson == null;
    }

    /**
     * An empty stored value never triggers a reload, so in-memory factory defaults survive until
     * saved. Any other stored string that differs from cachedJson reloads and reapplies the forced
     * defaults.
     */
    private void refreshIfChanged() {
        java.lang.String newConfigJson = (java.lang.String) storageManager.get(com.renvozo.library.analytics.base.storage.Persistence.PERMISSION_SWITCHER);
        if ((!android.text.TextUtils.isEmpty(newConfigJson)) && !com.renvozo.library.analytics.base.utils.StringUtil.equal(newConfigJson, cachedJson)) {
            loadPermissions();
        }
    }

    @Override
    public void startInitialization() {
        // Loading comes first so permissionJson is already set when the base initializer logic
        // runs.
        loadPermissions();
        super.startInitialization();
    }

    @Override
    public boolean isInitialized() {
        return !isUnloaded();
    }
}
