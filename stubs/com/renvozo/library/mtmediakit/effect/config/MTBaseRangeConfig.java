// Stand-in for the media SDK's base range config (com.renvozo.library.mtmediakit.effect.config
// .MTBaseRangeConfig), which no registry serves: a config tagged with its class for JSON round trips.
package com.renvozo.library.mtmediakit.effect.config;

public class MTBaseRangeConfig implements Cloneable {
    protected String mClassTag = getClass().getSimpleName();

    public String getClassTag() { return mClassTag; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
