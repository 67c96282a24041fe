/*
 * Stores every argument of VideoRenderCoverViewKt.VideoRenderCover, including the frame model,
 * size, alpha, visibility and time. It replays them on each invoke with the Composer supplied at
 * that moment. Nothing is recomputed between calls: the same frame and timeMillis reach the callee
 * every time, so a new frame needs a new instance.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.EditorListenerWrapper;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.utils.preview.VideoPreviewFrameModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RenderCoverFrameLambda implements Function2 {

    public final PaddingValues layout;
    public final androidx.compose.ui.Modifier modifier;
    public final EditorListenerWrapper contentHolder;
    public final BaseEditStudioStateHolder stateHolder;
    public final EditorTab editState;
    public final Function1 onChange;
    public final boolean enabled;
    public final float width;
    public final float height;
    public final boolean visible;
    public final float alpha;
    public final VideoPreviewFrameModel frame;
    public final long timeMillis;
    /**
     * The two change masks cover the parameters in two groups; defaults is forwarded untouched.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;


    public RenderCoverFrameLambda(PaddingValues layout, androidx.compose.ui.Modifier modifier, EditorListenerWrapper contentHolder, BaseEditStudioStateHolder stateHolder, EditorTab editState, Function1 onChange, boolean enabled, float width, float height, boolean visible, float alpha, VideoPreviewFrameModel frame, long timeMillis, int changed, int changed1, int defaults) {
        this.layout = layout;
        this.modifier = modifier;
        this.contentHolder = contentHolder;
        this.stateHolder = stateHolder;
        this.editState = editState;
        this.onChange = onChange;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.alpha = alpha;
        this.frame = frame;
        this.timeMillis = timeMillis;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // Only the first mask gets bit 0 set, because the force flag lives in the first mask
        // alone; the second is only normalized.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // Arguments go out in constructor order with the composer and masks last. Reordering
        // fields here would silently swap same-typed floats such as width, height and alpha.
        VideoRenderCoverViewKt.VideoRenderCover(layout, modifier, contentHolder, stateHolder, editState, onChange, enabled, width, height, visible, alpha, frame, timeMillis, composer, flags, flags1, defaults);
        return Unit.INSTANCE;
    }
}
