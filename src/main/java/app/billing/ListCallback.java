package app.billing;

import java.util.AbstractList;

import billing2.PurchaseInfo;

public interface ListCallback {
    void onError(int code, String message);

    void onListLoaded(AbstractList<PurchaseInfo> list);
}
