/*
 * Builds a new MTAiEngineFrame with firstFrame and captureFrame set to true on every call;
 * AiEngineHolder's lazy keeps only the first one it makes.
 */
package com.lormeren.video.business.album;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import kotlin.jvm.functions.Function0;

public final class AiEngineFrameFactory implements Function0 {
    @Override
    public final Object invoke() {
        MTAiEngineFrame frame = new MTAiEngineFrame();
        frame.firstFrame = true;
        frame.captureFrame = true;
        return frame;
    }
}
