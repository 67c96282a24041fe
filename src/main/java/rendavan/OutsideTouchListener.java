/*
 * Checks each touch against the dialog's content view bounds, offset by the padding's left and
 * top. A touch outside is copied, rewritten as an outside touch and given to Dialog.onTouchEvent,
 * whose result becomes this listener's result.
 */
package rendavan;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * {@link View.OnTouchListener} that forwards touches landing outside of the dialog's content view
 * to the dialog, so that it can handle them as touches outside of its window.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    /**
     * The scaled window touch slop, used to place the event rewritten below Android P just beyond
     * the window edge.
     */
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect padding) {
        this.dialog = dialog;
        left = padding.left;
        top = padding.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View contentView = view.findViewById(android.R.id.content);

        // The bounds are shifted by the padding, so a left padding of 16, content left 0 and width
        // 300 give an x range of 16 to 316.
        int touchLeft = left + contentView.getLeft();
        int touchRight = touchLeft + contentView.getWidth();
        int touchTop = top + contentView.getTop();
        int touchBottom = touchTop + contentView.getHeight();

        RectF touch = new RectF(touchLeft, touchTop, touchRight, touchBottom);

        if (touch.contains(event.getX(), event.getY())) {
            // A touch inside the content isn't consumed, so the view handles it normally.
            return false;
        }

        MotionEvent outside = MotionEvent.obtain(event);
        // Only an ACTION_UP copy becomes ACTION_OUTSIDE, and other actions keep their own.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outside.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below Android P the copy becomes ACTION_DOWN at (-slop-1, -slop-1), which replaces the
        // ACTION_OUTSIDE set above. That point lies past the slop outside the window, so the
        // dialog's outside-touch check counts it as outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outside.setAction(MotionEvent.ACTION_DOWN);
            outside.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();
        return dialog.onTouchEvent(outside);
    }
}
