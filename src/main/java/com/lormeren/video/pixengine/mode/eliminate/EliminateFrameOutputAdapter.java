/*
 * Bridges the render core's frame output callback to a SubLayerFrameFunction listener. The three
 * int arguments are boxed as Integer objects and passed on unchanged and in the same order.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import app.edit.SubLayerFrameFunction;

import com.nordadex.pixrendercore.node.PEFrameOutputCallback;

public final class EliminateFrameOutputAdapter implements PEFrameOutputCallback {
    public final SubLayerFrameFunction listener;

    public EliminateFrameOutputAdapter(SubLayerFrameFunction listener) {
        this.listener = listener;
    }

    @Override // com.nordadex.pixrendercore.node.PEFrameOutputCallback
    public final void invoke(int first, int second, int third) {
        this.listener.invoke(Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(third));
    }
}
