package com.renvozo.library.analytics.base.storage;

/**
 * A typed key of the SDK's storage with its default. Isolated keys live in the per-manager file,
 * the others in the shared one.
 */
public final class Persistence<T> {

    public static final Persistence<String> GID = new Persistence<>("GID", String.class, "", false);
    public static final Persistence<String> D_G_UUID = new Persistence<>("D_G_UUID", String.class, "", false);
    public static final Persistence<String> D_ANDROID_ID = new Persistence<>("D_ANDROID_ID", String.class, "", false);
    public static final Persistence<String> DEVICE_ID_OAID = new Persistence<>("DEVICE_ID_OAID", String.class, "", false);
    public static final Persistence<String> DEVICE_ID_VAID = new Persistence<>("DEVICE_ID_VAID", String.class, "", false);
    public static final Persistence<String> DEVICE_ID_AAID = new Persistence<>("DEVICE_ID_AAID", String.class, "", false);
    public static final Persistence<String> N_ANDROID_UPDATE_COUNT = new Persistence<>("N_ANDROID_UPDATE_COUNT", String.class, "0", false);
    public static final Persistence<String> PERMISSION_SWITCHER = new Persistence<>("PERMISSION_SWITCHER", String.class, "", true);
    public static final Persistence<Long> LAST_TIME_LAUNCH_STARTED = new Persistence<>("LAST_TIME_LAUNCH_STARTED", Long.class, 0L, true);
    public static final Persistence<Integer> PREFS_VERSION_SHARED = new Persistence<>("PREFS_VERSION_SHARED", Integer.class, 0, false);

    public final String key;

    public final Class<T> type;

    public final T defaultValue;

    public final boolean isolated;

    public Persistence(String key, Class<T> type, T defaultValue, boolean isolated) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.isolated = isolated;
    }

    @Override
    public String toString() {
        return key;
    }
}
