/*
 * Two actions share this class, chosen by the constructor: (screen, state) sets kind 0 and (state,
 * target) sets kind 1. Kind 0 starts the enhance flow for a VideoStudioScreen. When the trim is
 * out of range, it instead pauses and then either shows a toast or opens the subscription page.
 * Kind 1 advances a String selection through a list held in state.
 */
package com.lormeren.video.business.editor;

import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.lormeren.video.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class VideoStudioEnhanceActionHandler implements Function0 {
    public final int kind;
    public final State state;
    public final Object target;

    /**
     * Sets kind 1: state must hold a List, and target must be a MutableState holding a String.
     */
    public VideoStudioEnhanceActionHandler(MutableState state, MutableState target) {
        this.kind = 1;
        this.state = state;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        State state = this.state;
        switch (kind) {
            case 0:
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                if (videoStudioScreen.getStudioState().isEnhanceTrimOutOfRange()) {
                    videoStudioScreen.getStudioState().pause();
                    // A true state value shows the time-exceed toast, formatted with 10, instead
                    // of opening the subscription page.
                    if (((Boolean) state.getValue()).booleanValue()) {
                        Toast.makeText(videoStudioScreen.requireContext(), videoStudioScreen.getString(R.string.video_enhance_time_exceed_tips, 10), 0).show();
                        break;
                    } else {
                        videoStudioScreen.openSubscriptionPage();
                        break;
                    }
                } else {
                    videoStudioScreen.getStudioState().startEnhanceTrimThenOpenEnhance();
                    break;
                }
            default:
                // Cycles the selection to the next entry, or to the first one if the current is not in the list
                MutableState selection = (MutableState) target;
                List list = (List) state.getValue();
                // With zero or one entry nothing changes. For example, with list [a, b, c] and
                // selection c, the index is 2 and (2+1) % 3 = 0, so a is selected.
                if (list.size() > 1) {
                    int index = list.indexOf((String) selection.getValue());
                    selection.setValue((String) (index < 0 ? CollectionsKt.first(list) : list.get((index + 1) % list.size())));
                }
                break;
        }
        return Unit.INSTANCE;
    }

    public VideoStudioEnhanceActionHandler(VideoStudioScreen target, State state) {
        this.kind = 0;
        this.target = target;
        this.state = state;
    }
}
