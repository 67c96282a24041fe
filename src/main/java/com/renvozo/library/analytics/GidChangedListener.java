package com.renvozo.library.analytics;

/**
 * Told when the analytics SDK's gid changes: the new gid (may be empty) and its status tag.
 */
public interface GidChangedListener {
    void onGidChanged(String gid, int tagType);
}
