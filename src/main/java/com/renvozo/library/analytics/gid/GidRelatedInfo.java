package com.renvozo.library.analytics.gid;

/**
 * The gid with the device ids it was issued for. A new instance is empty (nothing known yet).
 */
public class GidRelatedInfo {

    private String gid = "";

    private int status;

    private String androidId;

    private String guuid;

    private String oaid;

    public GidRelatedInfo() {
    }

    public GidRelatedInfo(String gid, int status, String androidId, String guuid, String oaid) {
        this.gid = gid;
        this.status = status;
        this.androidId = androidId;
        this.guuid = guuid;
        this.oaid = oaid;
    }

    public String getGid() {
        return gid;
    }

    public int getStatus() {
        return status;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String toString() {
        return "GidRelatedInfo{gid=" + gid + ", status=" + status + '}';
    }
}
