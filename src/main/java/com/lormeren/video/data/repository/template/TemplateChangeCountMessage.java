/*
 * Formats the insert, update and remove counts of a material sync into one line;
 * TemplateSyncCallback logs it under the repository's name.
 */
package com.lormeren.video.data.repository.template;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class TemplateChangeCountMessage implements Function0 {
    public final List insertList;
    public final List updateList;
    public final List removeList;

    public TemplateChangeCountMessage(List list, List list2, List list3) {
        this.insertList = list;
        this.updateList = list2;
        this.removeList = list3;
    }

    @Override
    public final Object invoke() {
        List list = this.insertList;
        // -1 stands for a null list so that it differs from an empty list's 0, for example giving
        // formula inserts = 2, updates = -1, remove = 0.
        int size = -1;
        int size2 = list != null ? list.size() : size;
        List list2 = this.updateList;
        int size3 = list2 != null ? list2.size() : size;
        List list3 = this.removeList;
        // size serves as the -1 default for the first two lists and then as the remove count, so
        // it must be overwritten only after those two defaults are read.
        if (list3 != null) {
            size = list3.size();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("formula inserts = ");
        stringBuilder.append(size2);
        stringBuilder.append(", updates = ");
        stringBuilder.append(size3);
        stringBuilder.append(", remove = ");
        stringBuilder.append(size);
        String obj2 = stringBuilder.toString();
        return obj2;
    }
}
