/*
 * Runs one of three main-thread jobs chosen by kind. Kind 0 calls onPause2 on each listener of an
 * unreleased EventHelper, logged as save start. Kind 1 lays out the control bar. It pulls overflow
 * items back into the main row. If the main row plus the fixed view is then wider than the root
 * view's content area, it shows the overflow button and moves leading items into the overflow row.
 * Otherwise it starts hiding an open overflow panel. Any other kind reads the body-part bitmask
 * from the editor's detection parser, ends the detection and passes one BodyInfo per part to the
 * body listener.
 */
package app.player;

import com.renvozo.debug.Logger;
import app.subscription.ControlBarController;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lormeren.video.mediakit.TimelineEventRelay;
import com.lormeren.video.mediakit.listener.BodyParts;
import com.renvozo.mvar.MTARDetectionParse;

import ar.AREffectEditor;

import app.body.BodyDetectionListener;
import app.body.BodyInfo;

import media.listeners.MediaPlayerListener;

import java.util.ArrayList;

/**
 * Posted task selected by {@code kind}: 0 notifies listeners that a save
 * started, 1 distributes the control bar items between the main row and the
 * overflow row, any other value reports the detected body parts.
 */
public final class LayoutTask implements Runnable {
    /**
     * An EventHelper for kind 0, a ControlBarController for kind 1 and an AREffectEditor for every
     * other value.
     */
    public final Object payload;
    public final int kind;

    public LayoutTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EventHelper eventHelper = (EventHelper) payload;
                if (eventHelper.isReleased()) {
                    // A released helper gets no callbacks.
                    return;
                }
                Logger.debug("EventHelper", "notifyOnPlayerSaveStart");
                for (MediaPlayerListener listener : (ArrayList<MediaPlayerListener>) eventHelper.listeners) {
                    listener.onPause2();
                }
                return;
            case 1:
                ControlBarController controlBarController = (ControlBarController) payload;
                ValueAnimator valueAnimator = controlBarController.overflowHideAnimator;
                View view = controlBarController.overflowButton;
                View view2 = controlBarController.rootView;
                ViewGroup viewGroup = controlBarController.overflowRow;
                ViewGroup viewGroup2 = controlBarController.mainRow;
                if (viewGroup2 != null && viewGroup != null) {
                    // Available width is the root view's width minus its left and right padding.
                    int width = (view2.getWidth() - view2.getPaddingLeft()) - view2.getPaddingRight();
                    // Move every overflow item except the last child back to the
                    // front of the main row, keeping their order.
                    while (viewGroup.getChildCount() > 1) {
                        View child = viewGroup.getChildAt(viewGroup.getChildCount() - 2);
                        viewGroup.removeViewAt(viewGroup.getChildCount() - 2);
                        viewGroup2.addView(child, 0);
                    }
                    // The button starts hidden and is shown again only if the items do not fit.
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    // The total starts with the fixed view and adds each main row child except the
                    // last, which is never counted or moved.
                    int width2 = ControlBarController.widthWithMargins(controlBarController.fixedView);
                    for (int i = 0; i < viewGroup2.getChildCount() - 1; i++) {
                        width2 += ControlBarController.widthWithMargins(viewGroup2.getChildAt(i));
                    }
                    // Example: available width 300, fixed view 60 and three movable items of 100
                    // give 360. The button adds 40 for 400, and moving the first item leaves 300,
                    // which fits, so only one item moves.
                    if (width2 > width) {
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            width2 += ControlBarController.widthWithMargins(view);
                        }
                        ArrayList arrayList = new ArrayList();
                        for (int i2 = 0; i2 < viewGroup2.getChildCount() - 1; i2++) {
                            View childAt = viewGroup2.getChildAt(i2);
                            width2 -= ControlBarController.widthWithMargins(childAt);
                            arrayList.add(childAt);
                            // Items are taken from the front of the main row, and the loop stops
                            // as soon as the rest fits.
                            if (width2 <= width) {
                                break;
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            // The collected items are the first ones in the row, so one
                            // removeViews call takes them all.
                            viewGroup2.removeViews(0, arrayList.size());
                            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                                // Each item goes in before the overflow row's last child, so the
                                // items keep their original order.
                                viewGroup.addView((View) arrayList.get(i3), viewGroup.getChildCount() - 1);
                            }
                            return;
                        }
                        return;
                    }
                    View view3 = controlBarController.overflowPanel;
                    // When everything fits, a visible overflow panel is closed, unless its hide
                    // animation has already started.
                    if (view3 == null || view3.getVisibility() != View.VISIBLE || valueAnimator.isStarted()) {
                        return;
                    }
                    // The show animation is cancelled first, so the two animators do not run at
                    // once.
                    controlBarController.overflowShowAnimator.cancel();
                    valueAnimator.start();
                    return;
                }
                return;
            default:
                TimelineEventRelay eventRelay = ((AREffectEditor) payload).eventListener;
                if (eventRelay != null) {
                    AREffectEditor editor = eventRelay.editor;
                    MTARDetectionParse aRDetectionParse = editor.detectionParse;
                    // With no parser the mask is 0, and every part is reported with 0.
                    int partsParse = aRDetectionParse != null ? aRDetectionParse.getParseResults() : 0;
                    MTARDetectionParse aRDetectionParse2 = editor.detectionParse;
                    if (aRDetectionParse2 != null) {
                        // The results are read before detection is ended.
                        aRDetectionParse2.endParseDetection();
                    }
                    // Each mask keeps its own bit value rather than becoming 1, so a present part
                    // holds 1, 8, 16, 32, 64 or 128. For 65, head gets 1, slim body 64 and the
                    // rest 0. Bits 2 and 4 are not read.
                    int headMask = partsParse & 1;
                    int slimbodyMask = partsParse & 64;
                    int legsMask = partsParse & 128;
                    int waistMask = partsParse & 8;
                    int shoulderMask = partsParse & 32;
                    int hipMask = partsParse & 16;
                    // The list always has six entries in this fixed order.
                    ArrayList bodyInfos = new ArrayList();
                    bodyInfos.add(new BodyInfo(BodyParts.HEAD, headMask));
                    bodyInfos.add(new BodyInfo(BodyParts.SLIM_BODY, slimbodyMask));
                    bodyInfos.add(new BodyInfo(BodyParts.LEGS, legsMask));
                    bodyInfos.add(new BodyInfo(BodyParts.WAIST, waistMask));
                    bodyInfos.add(new BodyInfo(BodyParts.SHOULDER, shoulderMask));
                    bodyInfos.add(new BodyInfo(BodyParts.HIP, hipMask));
                    BodyDetectionListener bodyListener = eventRelay.helper.bodyListener;
                    // Without a body listener the list is dropped.
                    if (bodyListener != null) {
                        bodyListener.onBodyPartsDetected(bodyInfos);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
