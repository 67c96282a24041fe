package com.renvozo.library.analytics.base.content;

import android.content.Context;
import android.util.ArrayMap;

import com.renvozo.library.analytics.base.storage.StorageManager;

import java.util.Arrays;

/**
 * The setup of the analytics SDK in this process: keys, environment, privacy controls and the
 * data-collection switches (defaults from Teemo.Config, changed at run time by switchOn/Off).
 */
public class TeemoConfig extends BaseTConfig {

    private final Context context;

    private final String appKey;

    private final String rsaKey;

    private final short encryptVersion;

    private final boolean testEnvironment;

    private final boolean gdprEnabled;

    private final boolean mainProcess;

    private final StorageManager storageManager;

    private final boolean[] privacyControls;

    private final ArrayMap<Switcher, Boolean> switchers = new ArrayMap<>(8);

    private volatile boolean baseMode;

    public TeemoConfig(Context context, String appKey, String rsaKey, short encryptVersion,
                       boolean testEnvironment, boolean gdprEnabled, boolean baseMode,
                       boolean mainProcess, boolean[] privacyControls,
                       ArrayMap<Switcher, Boolean> switcherDefaults) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey == null ? "" : appKey;
        this.rsaKey = rsaKey == null ? "" : rsaKey;
        this.encryptVersion = encryptVersion;
        this.testEnvironment = testEnvironment;
        this.gdprEnabled = gdprEnabled;
        this.baseMode = baseMode;
        this.mainProcess = mainProcess;
        this.privacyControls = Arrays.copyOf(privacyControls, PrivacyControl.values().length);
        if (switcherDefaults != null) {
            switchers.putAll((java.util.Map<Switcher, Boolean>) switcherDefaults);
        }
        this.storageManager = new StorageManager(this.context, false, null, "");
        this.storageManager.startInitialization();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public StorageManager getStorageManager() {
        return storageManager;
    }

    @Override
    public boolean isPrivacyControlOn(PrivacyControl privacyControl) {
        synchronized (privacyControls) {
            return privacyControls[privacyControl.ordinal()];
        }
    }

    public void setPrivacyControl(PrivacyControl privacyControl, boolean enable) {
        synchronized (privacyControls) {
            privacyControls[privacyControl.ordinal()] = enable;
        }
    }

    public void setAllPrivacyControls(boolean enable) {
        synchronized (privacyControls) {
            Arrays.fill(privacyControls, enable);
        }
    }

    /**
     * A switch without a default is off.
     */
    @Override
    public boolean isSwitchOn(Switcher switcher) {
        synchronized (switchers) {
            Boolean on = switchers.get(switcher);
            return on != null && on;
        }
    }

    public void setSwitchers(boolean on, Switcher... changed) {
        if (changed == null) {
            return;
        }
        synchronized (switchers) {
            for (Switcher switcher : changed) {
                switchers.put(switcher, on);
            }
        }
    }

    @Override
    public boolean isBaseMode() {
        return baseMode;
    }

    public void setBaseMode(boolean baseMode) {
        this.baseMode = baseMode;
    }

    @Override
    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    /**
     * True when the GDPR handling is on; then only the gid and device model are collected.
     */
    @Override
    public boolean isInGDPR() {
        return gdprEnabled;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    @Override
    public boolean isInMainProcess() {
        return mainProcess;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getRsaKey() {
        return rsaKey;
    }

    @Override
    public short getEncryptVersion() {
        return encryptVersion;
    }
}
