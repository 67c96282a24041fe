/*
 * Opens the credit purchase web page: registers the credit window config, builds a URL with fixed
 * query parameters, and starts CreditWebActivity with it.
 */
package app.credit

import android.net.Uri
import com.lormeren.video.business.subscription.CreditWebActivity

class OpenCreditWebAction(private val screen: CreditScreen) : () -> Unit {
    override fun invoke() {
        val activity = screen.requireActivity()
        CreditConfigRegistry.registerCreditConfig()

        // Parameters are appended in order, giving a query such as
        // scene=Airvid_CreditTab&theme=dark; scene equals CreditConfigRegistry's biz code.
        val baseUrl = Uri.parse("https://credit.example")
            .buildUpon()
            .appendQueryParameter("appId", "YOUR_APP_ID")
            .appendQueryParameter("scene", "Airvid_CreditTab")
            .appendQueryParameter("theme", "dark")
            .appendQueryParameter("isIntl", "true")
            .appendQueryParameter("paySuccessClose", "true")
            .build()
            .toString()

        CreditWebActivity.CreditWebLauncher.start(activity, baseUrl)
    }
}
