/*
 * Turns an album click log into a one-argument Kotlin function: invoke takes an
 * AnalyticsEventBuilder and passes it, with the stored event name and album, to
 * HomeScreen.logAlbumClickEvent.
 */
package com.lormeren.video.business.home;

public final class AnalyticsEventHandler implements kotlin.jvm.functions.Function1 {
    public final String eventName;
    public final com.lormeren.video.business.album.AlbumMediaItem album;

    public AnalyticsEventHandler(com.lormeren.video.business.album.AlbumMediaItem album, String eventName) {
        this.eventName = eventName;
        this.album = album;
    }

    @Override
    public Object invoke(Object value) {
        // A value of any other type throws ClassCastException here, before anything is logged.
        com.nordadex.konnect.analytics.core.AnalyticsEventBuilder builder =
                (com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) value;
        com.lormeren.video.business.home.HomeScreen.logAlbumClickEvent(this.eventName, this.album, builder);
        return kotlin.Unit.INSTANCE;
    }
}
