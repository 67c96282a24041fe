/*
 * Lazily builds a log message or runs a deferred callback, choosing by kind. With kind 0 it
 * returns the state's text, and with any other kind it runs the stored callback.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// kind 为 0 时返回 AI 生成状态的日志文字，否则执行传入的回调。
public final class AiStateLogAction implements Function0<Object> {
    /**
     * Selects the branch. Only 0 is a special case, and every other value falls through to the
     * callback branch.
     */
    public final int kind;
    /**
     * Holds an AiGenerateState when kind is 0, or a nullable Function0 otherwise.
     */
    public final Object payload;

    /**
     * The payload comes first and kind second, so callers must keep this order.
     */
    public AiStateLogAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // A payload of the wrong type throws ClassCastException here. A null state still
                // yields text, because string concatenation renders it as "null".
                MagicReplaceStateHolder.AiGenerateState state = (MagicReplaceStateHolder.AiGenerateState) payload;
                return "collect aiGenerateState:" + state;
            }
            default: {
                Function0 action = (Function0) payload;
                // A null callback is allowed and simply skipped, and Unit is still returned.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
