/*
 * Runs one of three main-thread jobs chosen by kind. Kind 0 ends a save on an unreleased
 * EventHelper's player, sets its media context to preview status and calls onStop on each
 * listener. Kind 1 applies the control bar's minimal mode to the minimal-mode view, to the time
 * bar's margin and scrubber, and to every managed view. Any other kind calls the payload as a
 * Function0 and discards its result.
 */
package app.player;

import com.renvozo.debug.Logger;
import app.subscription.ControlBarController;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;

import media.listeners.MediaPlayerListener;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Posted task selected by {@code kind}: 0 notifies listeners that a save was
 * cancelled, 1 applies the control bar's minimal mode to its views, any other
 * value invokes the payload as a {@link Function0}.
 */
public final class PlaybackUiTask implements Runnable {
    /**
     * An EventHelper for kind 0, a ControlBarController for kind 1 and a Function0 for every other
     * value.
     */
    public final Object payload;
    public final int kind;

    public PlaybackUiTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EventHelper eventHelper = (EventHelper) payload;
                if (eventHelper.isReleased()) {
                    break;
                }
                Logger.debug("EventHelper", "notifyOnPlayerSaveCancel");
                // finishSave runs before the status is set, and the status is set only on a player
                // that is not released.
                eventHelper.player.finishSave();
                MediaKitPlayer mediaKitPlayer = eventHelper.player;
                if (mediaKitPlayer != null && !mediaKitPlayer.isReleased()) {
                    eventHelper.player.mediaContext.setStatus(MTMediaStatus.PREVIEW);
                }
                // Listeners receive onStop after the status change.
                for (MediaPlayerListener listener : (ArrayList<MediaPlayerListener>) eventHelper.listeners) {
                    listener.onStop();
                }
                break;
            case 1:
                ControlBarController controlBarController = (ControlBarController) payload;
                View view = controlBarController.timeBarView;
                View view2 = controlBarController.minimalModeView;
                if (view2 != null) {
                    // Outside minimal mode the view becomes INVISIBLE rather than GONE, so it
                    // keeps its layout space.
                    view2.setVisibility(controlBarController.minimalMode ? View.VISIBLE : View.INVISIBLE);
                }
                if (view != null) {
                    // In minimal mode the view has no bottom margin.
                    int dimensionPixelSize = controlBarController.rootView.getResources().
                            getDimensionPixelSize(2131165363);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.
                            getLayoutParams();
                    if (marginLayoutParams != null) {
                        marginLayoutParams.bottomMargin = controlBarController.minimalMode ? 0 : dimensionPixelSize;
                        // The params are set back on the view so the margin change takes effect in
                        // layout.
                        view.setLayoutParams(marginLayoutParams);
                    }
                    if (view instanceof DefaultTimeBar) {
                        DefaultTimeBar timeBar = (DefaultTimeBar) view;
                        // hideScrubber and showScrubber cancel a running scrubber animation and
                        // set its end state at once; in minimal mode the scrubber padding goes too.
                        if (controlBarController.minimalMode) {
                            timeBar.hideScrubber(true);
                        } else {
                            // Outside minimal mode the display state picks the scrubber: 1 hides
                            // it but keeps its padding, 3 leaves it as it is, and any other value
                            // shows it.
                            int i = controlBarController.displayState;
                            if (i == 1) {
                                timeBar.hideScrubber(false);
                            } else if (i != 3) {
                                timeBar.showScrubber();
                            }
                        }
                    }
                }
                // A managed view is hidden only in minimal mode and only if isHiddenInMinimalMode
                // accepts it; leaving minimal mode makes every managed view visible.
                for (View view3 : (ArrayList<View>) controlBarController.managedViews) {
                    view3.setVisibility((controlBarController.minimalMode && ControlBarController.isHiddenInMinimalMode(
                            view3)) ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            default:
                ((Function0) payload).invoke();
                break;
        }
    }
}
