// Stand-in for the media SDK's composite clip (com.renvozo.library.mtmediakit.model.clip.MTCompositeClip),
// which no registry serves: a clip with no media file of its own that a template page fills with
// placeholder effects (size, rotation, flips, times and centre come from MTSingleMediaClip).
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTCompositeClip extends MTSingleMediaClip {
    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_COMPOSITE; }
}
