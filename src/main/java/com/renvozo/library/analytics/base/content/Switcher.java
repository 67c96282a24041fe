package com.renvozo.library.analytics.base.content;

/**
 * The analytics SDK's data-collection switches. Each is stored in the permission JSON under its
 * name; NETWORK decides whether the SDK may use the network at all.
 */
public enum Switcher {
    NETWORK("network"),
    LOCATION("location"),
    WIFI("wifi"),
    APP_LIST("app_list");

    private final String name;

    Switcher(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
