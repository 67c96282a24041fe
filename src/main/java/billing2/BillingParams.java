/*
 * Holds the parameters of one billing purchase: merchant, order and user ids, notification URL,
 * SKU type, replacement details and the chosen SkuBean. Builder copies its fields into a new
 * instance but leaves skuBean null, so the SKU has to be set on the built object. clone makes a
 * field copy and gives the copy its own SkuBean, and toString flattens everything into one line.
 */
package billing2;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.renvozo.iab.googlepay.internal.util.LogUtils;

public final class BillingParams implements Cloneable {
    @Override
    public final Object clone() {
        BillingParams clone = null;
        try {
            // super.clone copies every field, so the copy would otherwise share the SkuBean; a new
            // SkuBean is built from the same product and offer objects, which are still shared.
            clone = (BillingParams) super.clone();
            // skuBean must be set before cloning; a null one throws NullPointerException here, and
            // the catch below handles only CloneNotSupportedException.
            SkuBean sku = skuBean;
            ProductDetails product = sku.productDetails;
            if (sku.isSubscription) {
                clone.skuBean = new SkuBean(product, sku.offerDetails, sku.pricingPhase);
            }else{
                clone.skuBean = new SkuBean(product, sku.oneTimeOffer);
            }
        } catch (CloneNotSupportedException e) {
            // When cloning fails, the error is logged and null is returned.
            LogUtils.e(Log.getStackTraceString(e));
        }
        return clone;
    }

    //商户的id
    
    public long merchantId;
    //订单id
    
    public String orderId;
    
    public String gid;
    //用户ID
    
    public String uid;
    
    public String profileId;
    
    public String extraInfo;
    
    public String serverNotifyUrl;

    //商品的sku类型
    
    public String skuType;
    //被替换的sku
    
    public String replaceSku;
    //被替换的purchase token
    
    public String replacePurchaseToken;
    //替换模式
    
    public int replaceProrationMode;

    
    //sku对应的数据
    public SkuBean skuBean;
    public static final class Builder {
        //商户的id
        public long merchantId;
        //订单id
        public String orderId;
        public String gid;
        //用户ID
        public String uid;
        public String extraInfo;
        public String profileId;
        public String serverNotifyUrl;

        //商品的sku类型
        public String skuType;
        //被替换的sku
        
        public String replaceSku;
        //被替换的purchase token
        
        public String replacePurchaseToken;
        //替换模式
        
        public int replaceProrationMode;

        public final BillingParams build() {
            BillingParams payParams = new BillingParams();
            payParams.merchantId = merchantId;
            payParams.orderId = orderId;
            payParams.gid = gid;
            payParams.uid = uid;
            payParams.extraInfo = extraInfo;
            payParams.profileId = profileId;
            payParams.serverNotifyUrl = serverNotifyUrl;
            payParams.skuType = skuType;
            payParams.skuBean = null;
            payParams.replaceSku = replaceSku;
            payParams.replacePurchaseToken = replacePurchaseToken;
            payParams.replaceProrationMode = replaceProrationMode;
            return payParams;
        }
    }

    @Override
    public final String toString() {
        // A null skuBean prints empty SKU and currency values instead of failing.
        String sku = skuBean == null ? "" : skuBean.productDetails.getProductId();
        String currency = skuBean == null ? "" : skuBean.getPriceCurrencyCode();
        return "GoogleBillingParams{" + "merchantId=" + merchantId + ", orderId='" + orderId + '\'' + ", gid='" + gid + '\'' + ", uid='" + uid + '\'' + ", sku='" + sku + '\'' + ", profileId='" + profileId + '\'' + ", serverNotifyUrl='" + serverNotifyUrl + '\'' + ", currency='" + currency + '\'' + ", skuType='" + skuType + '\'' + ", replaceSku='" + replaceSku + '\'' + ", replacePurchaseToken='" + replacePurchaseToken + '\'' + ", replaceProrationMode=" + replaceProrationMode + '}';
    }
}
