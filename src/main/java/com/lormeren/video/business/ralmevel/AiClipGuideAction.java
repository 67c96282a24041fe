/*
 * Fills a text field with a fixed guide text when invoked, after logging a click event for it.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tracking.EventTracker;

public final class AiClipGuideAction implements Function0 {
    public final /* synthetic */ String guideText;
    public final /* synthetic */ Function1 onTextChanged;

    public /* synthetic */ AiClipGuideAction(String str, Function1 function1) {
        this.guideText = str;
        this.onTextChanged = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EventTracker.getInstance().logEvent("aiclip_guide_click", new EditEventHandler(this.guideText, 0));
        // A collapsed selection at the text's length puts the cursor after the last character. For
        // a guide text of 12 characters the range is 12 to 12.
        int length = this.guideText.length();
        TextFieldValue textFieldValue = TextFieldValues.textFieldValue(this.guideText, TextRangeKt.TextRange(length, length));
        this.onTextChanged.invoke(textFieldValue);
        return Unit.INSTANCE;
    }
}
