/*
 * Builds a log message only when invoked: it returns the text "collect aiGenerateState:" followed
 * by the held state's string form.
 */
package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

public final class AiGenerateStateLogMessage implements Function0 {
    /**
     * This state is captured at construction, and its toString supplies the suffix. A null state
     * appends "null".
     */
    public final MagicBackgroundStateHolder.AiGenerateState state;

    public AiGenerateStateLogMessage(MagicBackgroundStateHolder.AiGenerateState aiGenerateState) {
        this.state = aiGenerateState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        StringBuilder sb = new StringBuilder("collect aiGenerateState:");
        MagicBackgroundStateHolder.AiGenerateState aiGenerateState = this.state;
        sb.append(aiGenerateState);
        return sb.toString();
    }
}
