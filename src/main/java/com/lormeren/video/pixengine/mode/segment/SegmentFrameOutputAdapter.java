/*
 * Bridges the render core's frame output callback to a SubLayerFrameFunction listener, boxing the
 * three ints as Integer objects and keeping their order.
 */
package com.lormeren.video.pixengine.mode.segment;

import app.edit.SubLayerFrameFunction;

import com.nordadex.pixrendercore.node.PEFrameOutputCallback;

public final class SegmentFrameOutputAdapter implements PEFrameOutputCallback {
    public final SubLayerFrameFunction listener;

    public SegmentFrameOutputAdapter(SubLayerFrameFunction listener) {
        this.listener = listener;
    }

    @Override
    public final void invoke(int first, int second, int third) {
        this.listener.invoke(Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(third));
    }
}
