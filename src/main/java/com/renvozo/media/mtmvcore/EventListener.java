/*
 * Callback that receives an application, a track, an event type and two integer arguments.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.mtmvcore.application.MTMVCoreApplication;

@Keep
public interface EventListener {
    void onEvent(MTMVCoreApplication app, MTITrack track, int type, int arg1, int arg2);
}
