/*
 * Bundles a billing service, an SkuBean, BillingParams and a LaunchBillingCallback, so that an
 * order can be created later with those same arguments.
 */
package billing;

import billing2.BillingParams;
import billing2.SkuBean;

public final class ConsumeTask {

    public final GooglePlayBilling service;

    public final SkuBean params;

    public final BillingParams purchaseCallback;

    public final LaunchBillingCallback listener;

    public ConsumeTask(
            GooglePlayBilling service,
            SkuBean params,
            BillingParams purchaseCallback,
            LaunchBillingCallback listener
    ) {
        this.service = service;
        this.params = params;
        this.purchaseCallback = purchaseCallback;
        this.listener = listener;
    }


    /**
     * Despite its name, this method only forwards the stored fields, in order, to
     * service.createOrder.
     */
    public void consumePurchase() {
        service.createOrder(
                params, purchaseCallback, listener
        );
    }
}
