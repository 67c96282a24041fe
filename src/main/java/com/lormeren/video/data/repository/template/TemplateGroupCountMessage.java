/*
 * Logs the group count of an online tag update, which is the size of the success response's data
 * formatted with a fixed label.
 */
package com.lormeren.video.data.repository.template;

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData;

import java.util.Collection;

import kotlin.jvm.functions.Function0;

public final class TemplateGroupCountMessage implements Function0 {
    public final DuffleResponseData.Success successData;

    public TemplateGroupCountMessage(DuffleResponseData.Success success) {
        this.successData = success;
    }

    @Override
    public final Object invoke() {
        // getData must return a Collection, or the cast throws when the message is built.
        return android.support.v4.media.b_2.a(((Collection) this.successData.getData()).size(), "updateTagData(online) group count = ");
    }
}
