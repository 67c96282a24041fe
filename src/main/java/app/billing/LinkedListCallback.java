package app.billing;

import java.util.LinkedList;

import billing2.SkuBean;

public interface LinkedListCallback {
    void onError(int code, String message);

    void onLinkedListLoaded(LinkedList<SkuBean> list);
}
