/*
 * Wraps a billing-library ProductDetails together with the offer that will be bought: for a
 * subscription, one SubscriptionOfferDetails and one of its PricingPhase entries; for a one-time
 * product, its OneTimePurchaseOfferDetails. isSubscription decides which set is filled, and the
 * unused fields stay null. The single-argument constructor picks the first offer and first phase,
 * selectOffer picks an offer by id and returns a new bean, and getPriceCurrencyCode reads the
 * currency from whichever part applies.
 */
package billing2;

import util.JsonHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.renvozo.iab.googlepay.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class SkuBean {
    public final ProductDetails productDetails;//商品对应的细节
    public final boolean isSubscription;//是否为订阅类型

    //订阅商品
    public final ProductDetails.SubscriptionOfferDetails offerDetails;
    public final ProductDetails.PricingPhase pricingPhase;
    //一次性商品
    public final ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer;

    /**
     * A missing phase or one-time offer gives an empty string plus a debug log rather than an
     * exception.
     */
    public final String getPriceCurrencyCode() {
        String currencyCode = "";
        if (isSubscription) {
            if (pricingPhase != null) {
                currencyCode = pricingPhase.getPriceCurrencyCode();
            } else {
                LogUtils.d("getPriceCurrencyCode mSubscriptionPricingPhase is null");
            }
        } else {
            if (oneTimeOffer != null) {
                currencyCode = oneTimeOffer.getPriceCurrencyCode();
            } else {
                LogUtils.d("getPriceCurrencyCode OneTimePurchaseOfferDetails is null");
            }
        }
        return currencyCode;
    }

    /**
     * One-time products come back unchanged. For a subscription, returns a new bean for the first
     * offer whose id equals offerId, using that offer's first pricing phase; null when there are
     * no offers, no match, or the matched offer has no phases.
     */
    public final SkuBean selectOffer(String offerId) {
        if (!this.isSubscription) {
            return this;
        }
        ProductDetails productDetails2 = this.productDetails;
        List<ProductDetails.SubscriptionOfferDetails> offersDetailList = productDetails2 == null ? null : productDetails2.getSubscriptionOfferDetails();
        if (offersDetailList == null || offersDetailList.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList(offersDetailList.size());
        for (ProductDetails.SubscriptionOfferDetails offerDetail : offersDetailList) {
            arrayList.add(offerDetail.getOfferId());
        }
        int offerIndex = -1;
        if (!arrayList.isEmpty()) {
            // A null or empty offerId matches the first offer whose own id is null or empty; for
            // example ids ["a", null] with a null offerId give index 1, while offerId "a" gives
            // index 0.
            boolean isEmptyReplaceSku = offerId == null || offerId.isEmpty();
            int N = arrayList.size();
            for (int i = 0; i < N; i++) {
                String id = (String) arrayList.get(i);
                boolean needReplace = false;
                if (isEmptyReplaceSku) {
                    if (id == null || id.isEmpty()) {
                        needReplace = true;
                    } else {
                        needReplace = false;
                    }
                } else {
                    if (offerId.equals(id)) {
                        needReplace = true;
                    }
                }
                if (needReplace) {
                    offerIndex = i;
                    break;
                }
            }
        }
        // offerIndex is still -1 when nothing matched, so the caller gets null for an offer that
        // isn't there.
        if (offerIndex < 0) {
            return null;
        }
        ProductDetails.SubscriptionOfferDetails offerDetail = offersDetailList.get(offerIndex);
        List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
        if (phaseList.isEmpty()) {
            return null;
        }
        return new SkuBean(productDetails2, offerDetail, (ProductDetails.PricingPhase) phaseList.get(0));
    }

    /**
     * Builds a new bean through the constructor that matches isSubscription; the ProductDetails
     * and offer objects are shared, not copied.
     */
    @Override
    public final Object clone() {
        if (this.isSubscription) {
            return new SkuBean(this.productDetails, this.offerDetails, this.pricingPhase);
        }
        return new SkuBean(this.productDetails, this.oneTimeOffer);
    }

    /**
     * Derives the offer from ProductDetails alone: for SUBS products the first offer and its first
     * pricing phase, otherwise the one-time offer details. A null product is marked as a
     * subscription with every offer field null and logged as a warning, so getPriceCurrencyCode
     * returns an empty string for it.
     */
    public SkuBean(ProductDetails productDetails) {
        this.productDetails = productDetails;
        // Each branch assigns every final field exactly once, as Java requires, and the return
        // below keeps the null-product defaults from running for a real product.
        if (productDetails != null) {
            this.isSubscription = BillingClient.ProductType.SUBS.equals(productDetails.getProductType());
            if (this.isSubscription) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
                    this.pricingPhase = null;
                    this.offerDetails = null;
                } else {
                    this.offerDetails = subscriptionOfferDetails.get(0);
                    // An empty offer list, or a first offer with no phases, leaves pricingPhase
                    // null.
                    if (this.offerDetails == null || this.offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
                        this.pricingPhase = null;
                    } else {
                        this.pricingPhase = this.offerDetails.getPricingPhases().getPricingPhaseList().get(0);
                    }
                }
                this.oneTimeOffer = null;
            } else {
                this.oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
                this.offerDetails = null;
                this.pricingPhase = null;
            }
            // The log string is built only when LogUtils.isDebug() is true.
            if (LogUtils.isDebug()) {
                LogUtils.d("product detail is " + productDetails);
            }
            return;
        }
        this.isSubscription = true;
        this.offerDetails = null;
        this.oneTimeOffer = null;
        this.pricingPhase = null;
        LogUtils.w("product detail is " + productDetails);
    }

    /**
     * 订阅商品
     */
    public SkuBean(ProductDetails productDetails, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails, ProductDetails.PricingPhase phase) {
        // Offer and phase are stored as given; the JSON formatting for the log runs only when
        // debug logging is on.
        this.productDetails = productDetails;
        this.oneTimeOffer =null;
        this.offerDetails = subscriptionOfferDetails;
        this.pricingPhase = phase;
        this.isSubscription = true;
        if (LogUtils.isDebug()) {
            LogUtils.d("product detail is " + productDetails + ", offer detail is " + JsonHelper.formatTo(subscriptionOfferDetails) + ", offer phase is " + JsonHelper.formatTo(phase));
        }
    }

    /**
     * 一次性商品
     */
    public SkuBean(ProductDetails productDetails, ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productDetails = productDetails;
        this.oneTimeOffer =oneTimePurchaseOfferDetails;
        this.offerDetails =null;
        this.pricingPhase = null;
        this.isSubscription = false;
        if (LogUtils.isDebug()) {
            LogUtils.d("product detail is " + productDetails + ", onetime is" + JsonHelper.formatTo(oneTimePurchaseOfferDetails));
        }
    }

    @Override
    public final String toString() {
        // Prints only the product details, not the chosen offer or phase.
        return "SkuBean{OriginalJson=" + this.productDetails + '}';
    }
}
