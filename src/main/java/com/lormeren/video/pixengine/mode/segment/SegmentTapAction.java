/*
 * Applies a single tap to the segment mode. It first syncs brush scale, brush sizes and the crop
 * rect into the segment params and pushes them. It then maps the tap into content coordinates and
 * sends it to the gesture deliverer as a start, a move and an end at one spot.
 */
package com.lormeren.video.pixengine.mode.segment;

import app.edit.RenderHost;

import com.nordadex.pixcontainer.PECanvasContainer;
import com.nordadex.pixcontainer.utils.PEMatrix;
import com.nordadex.pixrendercore.node.PEBrushModel;
import com.nordadex.pixrendercore.node.PEGestureDeliver;
import com.nordadex.pixrendercore.params.PESegmentParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SegmentTapAction implements Function0<Unit> {
    public final PESegmentMode mode;
    public final float[] points;

    public SegmentTapAction(PESegmentMode mode, float[] points) {
        this.mode = mode;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        PESegmentParams params = segmentMode.segmentParams;
        PEBrushModel brushModel = params.getBrushModel();
        PECanvasContainer viewContainer = segmentMode.getGetTool().getCanvasContainer();
        PEMatrix contentMatrix;
        // The view scale is the content matrix's scaleX, so a scaleX of 2.0 is passed as 2.0. It
        // falls back to 1.0 when there is no canvas container or no matrix.
        brushModel.setViewScale((viewContainer == null || (contentMatrix = viewContainer.getContentMatrix()) == null) ? 1.0f : contentMatrix.scaleX());
        params.getBrushModel().setPaintSize(segmentMode.getGetTool().getBrushSize());
        // Paint size and eraser size both take the same tool brush size.
        params.getBrushModel().setEraserSize(segmentMode.getGetTool().getBrushSize());
        params.setSegmentCropRect(segmentMode.computeVisibleRect());
        // The parameters are pushed before any touch is sent, so the gesture runs with the new
        // brush and crop settings.
        params.updateEffect();
        RenderHost renderHost = segmentMode.getPeEnvironment();
        PECanvasContainer canvasContainer = renderHost.getCanvasContainer();
        float[] points = this.points;
        if (canvasContainer != null) {
            // The stored array is passed to mapPointsToContent and then used for the touches.
            // Without a container, the points reach the deliverer unmapped.
            canvasContainer.mapPointsToContent(points);
        }
        PEGestureDeliver gestureDeliver = params.getGestureDeliver();
        if (gestureDeliver != null) {
            // Only points[0] and points[1] are read, so the array needs at least two entries.
            // Start, move and end at the same coordinates form a tap with no drag. The deliverer
            // is fetched and null-checked before each of the three calls.
            gestureDeliver.touchStart(points[0], points[1]);
        }
        PEGestureDeliver gestureDeliver2 = params.getGestureDeliver();
        if (gestureDeliver2 != null) {
            gestureDeliver2.touchMove(points[0], points[1]);
        }
        PEGestureDeliver gestureDeliver3 = params.getGestureDeliver();
        if (gestureDeliver3 != null) {
            gestureDeliver3.touchEnd(points[0], points[1]);
        }
        // Like a touch end, the tap clears the post-loading effect.
        segmentMode.stateHolder.schedulePostLoadingEffect(false);
        return Unit.INSTANCE;
    }
}
