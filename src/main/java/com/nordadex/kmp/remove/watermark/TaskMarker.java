package com.nordadex.kmp.remove.watermark;

/**
 * Marker interface with no members, usable only as a type tag.
 */
public interface TaskMarker {
}
