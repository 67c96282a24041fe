/*
 * API callback for a request tied to a gid and a purchase token. A response without data, and any
 * error, are reported as a "mtiab_google_tu_request" statistics event.
 */
package billing;

import com.renvozo.iab.googlepay.internal.network.ApiException;
import com.renvozo.iab.googlepay.internal.network.bean.ErrorData;
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse;

import java.util.HashMap;

import api.ApiCallback;
import app.statistics.StatisticsHelper;

public final class TuRequestCallback extends ApiCallback<ErrorData> {
    public final String gid;
    public final String purchaseToken;

    public TuRequestCallback(String gid, String purchaseToken) {
        this.gid = gid;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final void onResponse(BaseResponse<ErrorData> resp) {
        // A response that has data does nothing. Without data, the response code and the
        // response's text form are wrapped in an ApiException and passed to onError.
        if (resp.data == null) {
            onError(new ApiException(resp.code, "unknown resp data null, " + resp));
        }
    }

    @Override
    public final void onError(Throwable e) {
        // String.valueOf turns a null throwable into "null" rather than throwing.
        String errMsg = String.valueOf(e);
        // The map always holds exactly three keys: err_msg, gid and purchase_token.
        HashMap<String, String> params = new HashMap<>(8);
        params.put("err_msg", errMsg);
        params.put("gid", gid);
        params.put("purchase_token", purchaseToken);

        StatisticsHelper.reportEvent("mtiab_google_tu_request", params);
    }
}
