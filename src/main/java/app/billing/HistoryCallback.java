package app.billing;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface HistoryCallback {
    void onError(int code, String message);
    void onHistoryLoaded(List<PurchaseHistoryRecord> records);
}
