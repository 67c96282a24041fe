/*
 * Declares the payment operations the subscription module uses: environment and platform setup,
 * payment and order requests, product, user-status, order and rights queries, and callback
 * registration. Every request method hands its result to a callback instead of returning it. Only
 * isInitialized and isAppInstalled return a value directly.
 */
package com.renvozo.library.mtsub.core;

import billing.model.CommonData;
import billing.model.EntranceProductByBizCodeReqData;
import billing.model.GetTransactionIdReqData;
import billing.model.RightsListData;
import billing.model.RightsListReqData;
import billing.model.TransactionCreateReqData;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsub.MTSubAppOptions;
import com.renvozo.library.mtsub.core.config.MTSubConstants;

import java.util.Map;

public interface PaymentService {

    void setApiEnvironment(Context context, MTSubAppOptions.ApiEnvironment apiEnvironment);

    void setPlatform(int platform);

    boolean isInitialized();

    void requestPayment(String subModuleId, String bizId, MTSub.PayCallback payDialogCallback, Context context);

    /**
     * Takes a timeout, the own pay platform and an untyped extra map alongside the transaction
     * data; payWithResult takes the same arguments plus a requestCode.
     */
    void payWithPlatform(FragmentActivity activity, TransactionCreateReqData transactionCreateReqData, MTSub.MTSubCallback callback, long timeout, MTSubConstants.OwnPayPlatform ownPayPlatform, Map extraMap);

    void payWithResult(FragmentActivity activity, TransactionCreateReqData transactionCreateReqData, int requestCode, MTSub.MTSubCallback callback, long timeout, MTSubConstants.OwnPayPlatform ownPayPlatform, Map extraMap);

    void queryProduct(String subModuleId, MTSub.SkuListCallback callback);
    
    void setAccessToken(String accessToken);

    /**
     * 查询用户状态
     *
     * @param productId 商品id
     */
    void queryUserStatus(long productId, MTSub.MTSubCallback callback, String featureLevel);

    void fetchUserInfo(String spid, boolean showLoading, MTSub.CountryCallback callback);

    boolean isAppInstalled(Context context, String packageName);

    void sendRequest(EntranceProductByBizCodeReqData promoteMaterialInfoRequest, ReportingCallback reportingCallback);

    /**
     * createOrder and queryOrderDetail both report CommonData, while queryPayment reports
     * RightsListData.
     */
    void createOrder(GetTransactionIdReqData getTransactionIdReqData, MTSub.MTSubCallback<CommonData> callback);

    void queryOrderDetail(String subMid, MTSub.MTSubCallback<CommonData> callback);

    void queryPayment(RightsListReqData rightsListReqData, MTSub.MTSubCallback<RightsListData> callback);

    void registerCallback(MTSub.PayDialogCallback dialogCallback);
}
