package com.renvozo.library.analytics.base.content;

/**
 * The analytics SDK's data-collection switches. Each is stored in the permission JSON under its
 * name; NETWORK decides whether the SDK may use the network at all.
 */
public enum Switcher {
    NETWORK("network", false),
    LOCATION("location", false),
    WIFI("wifi", false),
    APP_LIST("app_list", false);

    private final String name;

    /**
     * Set by the analytics server alone; the app's switchOn/switchOff don't change it.
     */
    private final boolean cloudControlOnly;

    Switcher(String name, boolean cloudControlOnly) {
        this.name = name;
        this.cloudControlOnly = cloudControlOnly;
    }

    public boolean isCloudControlOnly() {
        return cloudControlOnly;
    }

    public String getName() {
        return name;
    }
}
