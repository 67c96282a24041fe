/*
 * A String-taking function object that opens the pay window for its stored activity and config on
 * every call and ignores the string.
 */
package app.credit

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.openPayWindow

internal class PayWindowOpenAction(
    val activity: FragmentActivity,
    val config: MTSubPayWindowOpenConfig
) : (String) -> Unit {
    override fun invoke(it: String) {
        openPayWindow(activity, config)
    }
}
