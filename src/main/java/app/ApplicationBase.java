package app;

import com.renvozo.mtmvcore.backend.android.ToggleRenderViewListener;

/**
 * The engine application a render view drives: it is created and resized with its surface,
 * renders a frame on each draw, pauses and resumes with the view and gets the raw touches and
 * recognised gestures (pointer id first, then positions in view pixels).
 */
public abstract class ApplicationBase {

    public abstract void create(int width, int height);

    public abstract void resize(int width, int height);

    public abstract void render();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isBackgroundSaving();

    /** Marks the offscreen frame buffer as needing a rebuild before the next frame. */
    public abstract void requestResetFboInOffscreenGlEnv(boolean isDirty);

    public abstract void addToggleRenderViewListener(ToggleRenderViewListener listener);

    public abstract void removeToggleRenderViewListener(ToggleRenderViewListener listener);

    public abstract void touchDown(int id, float x, float y);

    public abstract void touchUp(int id, float x, float y);

    public abstract void touchMove(int[] ids, float[] xs, float[] ys);

    public abstract void touchCancel(int[] ids, float[] xs, float[] ys);

    public abstract void handleSingleTap(int id, float x, float y);

    public abstract void handleLongPress(int id, float x, float y);

    public abstract void handleDoubleTap(int id, float x, float y);

    /** degrees: the rotation since the last report. */
    public abstract void handleRotation(int id, float degrees);

    public abstract void handlePan(int id, float x, float y, float dx, float dy);

    /** scale: the change of the pinch since the last report. */
    public abstract void handlePinch(int id, float scale);
}
