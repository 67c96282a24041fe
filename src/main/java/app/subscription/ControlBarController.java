package app.subscription;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.R;

import java.util.ArrayList;

/**
 * State of a styled player control bar (the layout of ExoPlayer's styled control view) that the
 * posted control-bar tasks read: app.player.LayoutTask (kind 1) moves items between mainRow and
 * overflowRow, app.player.PlaybackUiTask (kind 1) applies minimalMode, app.player.AnimatorStartTask
 * starts pendingAnimator.
 */
public final class ControlBarController {
    public View rootView;
    public ViewGroup mainRow;
    public ViewGroup overflowRow;
    /** The view that never leaves the main row's line (the time view). */
    public View fixedView;
    public View overflowButton;
    public View overflowPanel;
    public ValueAnimator overflowShowAnimator;
    public ValueAnimator overflowHideAnimator;
    public Animator pendingAnimator;
    public View timeBarView;
    public View minimalModeView;
    public boolean minimalMode;
    /** 1: only the progress bar is shown, 3: the bars are animating to shown. */
    public int displayState;
    /** The buttons shown in the bar. */
    public ArrayList<View> managedViews = new ArrayList<>();

    /** The view's width plus its side margins; 0 for no view. */
    public static int widthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            width += margins.leftMargin + margins.rightMargin;
        }
        return width;
    }

    /** The bottom bar and the skip and seek buttons give way in minimal mode. */
    public static boolean isHiddenInMinimalMode(View view) {
        int id = view.getId();
        return id == R.id.exo_bottom_bar || id == R.id.exo_prev || id == R.id.exo_next
                || id == R.id.exo_rew || id == R.id.exo_rew_with_amount
                || id == R.id.exo_ffwd || id == R.id.exo_ffwd_with_amount;
    }
}
