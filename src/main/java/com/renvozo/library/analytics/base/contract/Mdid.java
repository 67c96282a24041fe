package com.renvozo.library.analytics.base.contract;

/**
 * The device's advertising-id set (oaid, vaid, aaid).
 */
public interface Mdid {

    /**
     * Told when the ids were read anew.
     */
    interface MdidChangedCallback {
        void onMdidChanged(String oaid, String vaid, String aaid);
    }
}
