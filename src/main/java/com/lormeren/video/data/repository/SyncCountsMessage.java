/*
 * Formats the sizes of the insert, update and remove lists captured at construction into one line;
 * OnlineCompareCallback logs it after each comparison.
 */
package com.lormeren.video.data.repository;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SyncCountsMessage implements Function0 {
    public final List insertList;
    public final List updateList;
    public final List removeList;

    public SyncCountsMessage(List list, List list2, List list3) {
        this.insertList = list;
        this.updateList = list2;
        this.removeList = list3;
    }

    @Override
    public final Object invoke() {
        Integer num;
        Integer num2;
        // A null list shows as null rather than 0, so a missing list stays distinct from an empty
        // one: three inserts with null update and remove lists give
        // insertSize:3,updateSize:null,removeSize:null.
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
        return "insertSize:" + num + ",updateSize:" + num2 + ",removeSize:" + num3;
    }
}
