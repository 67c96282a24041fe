package com.renvozo.library.analytics.base.content;

import android.content.Context;

import com.renvozo.library.analytics.base.storage.StorageManager;
import com.renvozo.library.analytics.base.utils.AppUtil;

/**
 * What the SDK's modules (gid, storage, reports) read of the app's analytics setup.
 */
public abstract class BaseTConfig {

    public abstract Context getContext();

    public abstract StorageManager getStorageManager();

    public abstract boolean isPrivacyControlOn(PrivacyControl privacyControl);

    public abstract boolean isSwitchOn(Switcher switcher);

    public abstract boolean isBaseMode();

    public abstract boolean isTestEnvironment();

    public abstract boolean isInGDPR();

    public abstract String getAppKey();

    public abstract String getRsaKey();

    public abstract short getEncryptVersion();

    /**
     * Ready once its storage has been read.
     */
    public boolean isInitialized() {
        StorageManager storage = getStorageManager();
        return storage != null && storage.isInitialized();
    }

    public boolean isInMainProcess() {
        return AppUtil.isMainProcess(getContext());
    }
}
