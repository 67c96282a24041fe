package com.renvozo.library.analytics.gid;

import com.renvozo.library.analytics.base.contract.Gid;

/**
 * The gid as broadcast to the app when it changes (JSON {"mId":..., "mStatus":..., "mUpdateAt":...}).
 */
public class GidInfo implements Gid.GidModel {

    private String mId = "";

    private int mStatus;

    private long mUpdateAt;

    public GidInfo() {
    }

    public GidInfo(Gid.GidModel model) {
        update(model.getId(), model.getStatus());
    }

    public void update(String id, int status) {
        mId = id == null ? "" : id;
        mStatus = status;
        mUpdateAt = System.currentTimeMillis();
    }

    public String getGid() {
        return mId;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    public long getUpdateAt() {
        return mUpdateAt;
    }

    @Override
    public String toString() {
        return "GidInfo{mId='" + mId + "', mStatus=" + mStatus + '}';
    }
}
