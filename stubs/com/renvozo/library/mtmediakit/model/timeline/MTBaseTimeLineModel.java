// Stand-in for the media SDK's base timeline model (com.renvozo.library.mtmediakit.model.timeline
// .MTBaseTimeLineModel), which no registry serves: a saved timeline, tagged with its class for JSON.
package com.renvozo.library.mtmediakit.model.timeline;

import java.io.Serializable;

public class MTBaseTimeLineModel implements Serializable {
    protected String mClassTag = getClass().getSimpleName();

    public MTBaseTimeLineModel() {
    }

    /** A subclass may tag itself with its own name. */
    public MTBaseTimeLineModel(String classTag) {
        mClassTag = classTag;
    }

    public String getClassTag() { return mClassTag; }
}
