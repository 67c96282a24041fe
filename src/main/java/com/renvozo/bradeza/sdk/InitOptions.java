package com.renvozo.bradeza.sdk;

import com.renvozo.bradeza.sdk.info.PushChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app tells the push SDK when it starts it. Setters return this so calls chain.
 */
public class InitOptions {
    private boolean showLog;
    private String gid;
    private long uid;
    private String flavor;
    private boolean openTest;
    private boolean useHttpSig;
    private String country;
    private String appLang;
    /** Hours of the day in which notifications may show; -1 for no limit. */
    private int startHour = -1;
    private int endHour = -1;
    private boolean useJPush;
    private boolean appAllowSelfWake;
    private boolean allowBrandTokenOnReceiveTokenAtCombinMode;
    private final List<PushChannel> lazyInitList = new ArrayList<>();

    public InitOptions setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public boolean getShowLog() {
        return showLog;
    }

    public InitOptions setGID(String gid) {
        this.gid = gid;
        return this;
    }

    public String getGID() {
        return gid;
    }

    public InitOptions setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public InitOptions setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public String getFlavor() {
        return flavor;
    }

    public InitOptions setOpenTest(boolean openTest) {
        this.openTest = openTest;
        return this;
    }

    public boolean isOpenTest() {
        return openTest;
    }

    public InitOptions setUseHttpSig(boolean useHttpSig) {
        this.useHttpSig = useHttpSig;
        return this;
    }

    public boolean isUseHttpSig() {
        return useHttpSig;
    }

    /** Notifications show only from startHour to endHour (0-47, end after start). */
    public InitOptions setEnableNotificationHours(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
        return this;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getCountry() {
        return country;
    }

    public String getAppLang() {
        return appLang;
    }

    public boolean isUseJPush() {
        return useJPush;
    }

    public boolean isAppAllowSelfWake() {
        return appAllowSelfWake;
    }

    public boolean isAllowBrandTokenOnReceiveTokenAtCombinMode() {
        return allowBrandTokenOnReceiveTokenAtCombinMode;
    }

    /** Channels that are turned on only when the app asks for it later. */
    public List<PushChannel> getLazyInitList() {
        return lazyInitList;
    }
}
