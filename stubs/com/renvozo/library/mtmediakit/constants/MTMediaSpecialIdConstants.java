// Stand-in for the media SDK's special-id constants (com.renvozo.library.mtmediakit.constants
// .MTMediaSpecialIdConstants), which no registry serves: the shared "no bind target" id array and
// the resolved bind target of a keyframe editor (a: -1 none, 1 clip in b, 2 picture-in-picture
// effect in c, held as Object since the effect class belongs to the app).
package com.renvozo.library.mtmediakit.constants;

import com.renvozo.library.mtmediakit.model.MTClipWrap;

public final class MTMediaSpecialIdConstants {
    /** Compared by identity: only this shared array means "not bound". */
    public static final String[] DEFAULT_MULTI_SPECIAL_ID = new String[0];

    private MTMediaSpecialIdConstants() {
    }

    public static final class a_2 {
        public int a = -1;
        public MTClipWrap b;
        public Object c;
    }
}
