package com.renvozo.library.analytics.base.content;

/**
 * The data the analytics SDK may read only when the app allows it. Teemo.Config keeps one flag per
 * constant, indexed by ordinal.
 */
public enum PrivacyControl {
    C_GID,
    C_ANDROID_ID,
    C_HARDWARE_ACCESSORIES,
    C_TIMEZONE,
    C_RUNNING_APP_PROCESS;

    /**
     * Fills the defaults: everything allowed. An app narrows them with Config.disable.
     */
    public static void setDefaultPrivacyControls(boolean[] controls) {
        for (PrivacyControl control : values()) {
            if (control.ordinal() < controls.length) {
                controls[control.ordinal()] = true;
            }
        }
    }
}
