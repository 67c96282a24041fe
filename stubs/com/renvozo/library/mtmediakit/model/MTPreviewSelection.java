// Stand-in for the media SDK's preview selection (com.renvozo.library.mtmediakit.model
// .MTPreviewSelection), which no registry serves: the time range the preview plays, optionally tied
// to one clip. Unset positions are -1.
package com.renvozo.library.mtmediakit.model;

public class MTPreviewSelection {
    private long startPosition = -1;
    private long endPosition = -1;
    private long clipId = -1;

    public long getStartPosition() { return startPosition; }
    public long getEndPosition() { return endPosition; }
    public long getClipId() { return clipId; }

    public void set(long startPosition, long endPosition, long clipId) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.clipId = clipId;
    }

    /** A selection is valid when it spans a non-empty range starting at 0 or later. */
    public boolean isValid() { return startPosition >= 0 && endPosition > startPosition; }

    public boolean isValidPreviewSelectionByClip() { return isValid() && clipId != -1; }
}
