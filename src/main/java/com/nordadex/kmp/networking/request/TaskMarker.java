package com.nordadex.kmp.networking.request;

/**
 * Marker interface that declares no methods, so any class may implement it.
 */
public interface TaskMarker {
}
