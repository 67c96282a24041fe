/*
 * Creates the segment mode's own frame once by copying the render host's frame, and routes that
 * frame's output to the given listener.
 */
package com.lormeren.video.pixengine.mode.segment;

import app.edit.RenderHost;
import app.edit.SubLayerFrameFunction;

import com.nordadex.pixrendercore.node.PEFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateFrameAction implements Function0<Unit> {
    public final SubLayerFrameFunction listener;
    public final PESegmentMode mode;

    public CreateFrameAction(PESegmentMode mode, SubLayerFrameFunction listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        SubLayerFrameFunction listener = this.listener;
        // Returns early when a frame already exists, so repeated calls never create or process a
        // second frame.
        if (segmentMode.frame != null) {
            return Unit.INSTANCE;
        }
        RenderHost renderHost = segmentMode.getPeEnvironment();
        PEFrame sourceFrame = renderHost.frame;
        // When the host has no frame yet, nothing is created and segmentMode.frame stays null, so
        // a later call can try again.
        if (sourceFrame != null) {
            PEFrame frame = new PEFrame(renderHost.getPeContext());
            frame.setupWithFrame(sourceFrame, false);
            frame.setFrameOutputCallback(new SegmentFrameOutputAdapter(listener));
            frame.process();
            // The frame is stored only after setup, callback wiring and process() have run.
            segmentMode.frame = frame;
        }
        return Unit.INSTANCE;
    }
}
