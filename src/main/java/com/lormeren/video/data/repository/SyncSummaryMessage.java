/*
 * Formats the sizes of three change lists together with the update key of a sync response into one
 * log line, and builds the text only when invoke is called.
 */
package com.lormeren.video.data.repository;

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SyncSummaryMessage implements Function0 {
    public final List insertList;
    public final List updateList;
    public final List removeList;
    public final DuffleResponseData successData;

    public SyncSummaryMessage(List list, List list2, List list3, DuffleResponseData duffleResponseData) {
        this.insertList = list;
        this.updateList = list2;
        this.removeList = list3;
        this.successData = duffleResponseData;
    }

    @Override
    public final Object invoke() {
        Integer num;
        Integer num2;
        // As with the plain count message, a null list prints null instead of a size, so an absent
        // list is not mistaken for an empty one.
        Integer num3 = null;
        List list = this.insertList;
        if (list != null) {
            num = Integer.valueOf(list.size());
        } else {
            num = null;
        }
        List list2 = this.updateList;
        if (list2 != null) {
            num2 = Integer.valueOf(list2.size());
        } else {
            num2 = null;
        }
        List list3 = this.removeList;
        if (list3 != null) {
            num3 = Integer.valueOf(list3.size());
        }
        // successData is cast to DuffleResponseData.Success, so a different subtype throws
        // ClassCastException, and null fails on the getUpdate call.
        return "insertSize:" + num + ",updateSize:" + num2 + ",removeSize:" + num3 + ",updateKey:" + ((DuffleResponseData.Success) this.successData).getUpdate();
    }
}
