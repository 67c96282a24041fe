/*
 * This is the tap handler for the config icon in the agreement text. It opens a
 * SubManageAlertDialog built from the given config and paints its range, without underline, using
 * the same theme attribute as the icon drawable.
 */
package app.pricing

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.SubManageAlertDialog

internal class ConfigDialogSpan(
    activity: FragmentActivity,
    private val toastConfig: MTSubWindowConfigForServe?
) : ClickableSpan() {
    private val activity: Activity = activity

    /**
     * Each tap builds and shows a new dialog, and a null toastConfig is passed through as is.
     */
    override fun onClick(widget: View) {
        SubManageAlertDialog.SubManageAlertDialogBuilder(activity)
            .create(toastConfig)
            .show()
    }

    /**
     * This runs whenever the span is drawn, so the colour follows the activity's current theme.
     */
    override fun updateDrawState(ds: TextPaint) {
        //从主题读取配置图标颜色
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(2130970859, typedValue, true)
        ds.color = typedValue.data
        ds.isUnderlineText = false
    }
}
