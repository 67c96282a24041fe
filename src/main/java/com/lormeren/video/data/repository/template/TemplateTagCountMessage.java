/*
 * Logs the counts from a tag update: the size of the success response's data and the size of the
 * collected tag set, combined with two labels by MessageFormatter.
 */
package com.lormeren.video.data.repository.template;

import HashHelpers.MessageFormatter;

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData;

import java.util.Collection;
import java.util.HashSet;

import kotlin.jvm.functions.Function0;

public final class TemplateTagCountMessage implements Function0 {
    public final DuffleResponseData.Success successData;
    public final HashSet tags;

    public TemplateTagCountMessage(DuffleResponseData.Success success, HashSet hashSet) {
        this.successData = success;
        this.tags = hashSet;
    }

    @Override
    public final Object invoke() {
        // The data must be a Collection and tags must be non-null, or building the message throws.
        return MessageFormatter.format(((Collection) this.successData.getData()).size(), this.tags.size(), "updateTagData tag count = ", "  materials count = ");
    }
}
