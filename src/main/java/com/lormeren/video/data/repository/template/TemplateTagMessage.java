/*
 * Captures a tag-update local value and, when invoked, joins it after a fixed label through
 * StringUtils.concat to form a log message.
 */
package com.lormeren.video.data.repository.template;

import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class TemplateTagMessage implements Function0 {
    public final String localUpdate;

    public TemplateTagMessage(String str) {
        this.localUpdate = str;
    }

    @Override
    public final Object invoke() {
        return StringUtils.concat("updateTagData localUpdate = ", this.localUpdate);
    }
}
