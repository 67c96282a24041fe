// Stand-in for the media SDK's base timeline model (com.renvozo.library.mtmediakit.model.timeline
// .MTBaseModel), which no registry serves: identity, tag and range config of a timeline item.
package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;

import java.io.Serializable;

public class MTBaseModel implements Serializable, Cloneable {
    protected String mClassTag = getClass().getSimpleName();
    protected String mSpecialId;
    protected String mTag;
    protected MTBaseRangeConfig mAttrsConfig;

    public String getSpecialId() { return mSpecialId; }
    public void setSpecialId(String specialId) { mSpecialId = specialId; }
    public String getTag() { return mTag; }
    public void setTag(String tag) { mTag = tag; }
    public MTBaseRangeConfig getAttrsConfig() { return mAttrsConfig; }
    public void setAttrsConfig(MTBaseRangeConfig config) { mAttrsConfig = config; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
