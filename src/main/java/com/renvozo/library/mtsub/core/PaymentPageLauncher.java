/*
 * Declares one operation that shows the payment page in an activity and reports back through an
 * MTSubCallback.
 */
package com.renvozo.library.mtsub.core;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsub.MTSub;

public interface PaymentPageLauncher {

    void showPaymentPage(FragmentActivity activity,
                         MTSub.MTSubCallback callback);
}
