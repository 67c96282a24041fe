/*
 * A one-argument callback whose behaviour depends on mode. Mode 0 reports a Boolean save result to
 * HomeProjectStateHolder along with a Fragment. Any other mode treats the argument as a slider
 * Float. target and callback are typed Object and cast per branch, so their runtime types must
 * match the mode.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeProjectOrSliderAction implements Function1 {
    public final int mode;
    public final Object target;
    public final Object callback;
    public HomeProjectOrSliderAction(int n2, Object target, Object callback) {
        this.mode = n2;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        Object result;
        int n2 = this.mode;
        if (n2 != 0) {
            MutableState mutableState = (MutableState)this.target;
            Function1 function1 = (Function1)this.callback;
            Float value = (Float)object;
            // The code writes and notifies only when the value differs. With the state at 0.5, a
            // new 0.5 does nothing, while 0.7 updates the state and then calls the callback with
            // 0.7. The state is written before the callback runs, so the callback already sees 0.7
            // in the state.
            if (value.floatValue() != ((Number)mutableState.getValue()).floatValue()) {
                mutableState.setValue(value);
                function1.invoke(value);
            }
            result = Unit.INSTANCE;
        } else {
            HomeProjectStateHolder.onProjectSaveFinished((HomeProjectStateHolder)this.target, (Fragment)this.callback, (Boolean)object);
            result = Unit.INSTANCE;
        }
        return result;
    }
}
