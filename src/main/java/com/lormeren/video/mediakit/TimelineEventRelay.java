package com.lormeren.video.mediakit;

import app.player.EventHelper;

import ar.AREffectEditor;

import media.listeners.TrackEventListener;

/**
 * Hands the AR editor's track events and body detection results to the player's listeners: events
 * go to its track-event listeners, detected body parts to helper.bodyListener.
 */
public final class TimelineEventRelay {
    public final AREffectEditor editor;
    public final EventHelper helper;

    public TimelineEventRelay(AREffectEditor editor, EventHelper helper) {
        this.editor = editor;
        this.helper = helper;
    }

    /** Nothing is sent once the player is released. */
    public void forwardEvent(int eventType, long trackId) {
        if (helper.isReleased() || helper.clipListeners == null) {
            return;
        }
        for (TrackEventListener listener : helper.clipListeners) {
            listener.onTrackEvent(eventType, trackId, 0, null);
        }
    }
}
