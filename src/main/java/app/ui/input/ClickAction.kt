/*
 * Click listener whose kind selects the action. Kind 0 toggles password masking on an
 * ActionWrapper's editText. Any other kind opens the app market for the current package and then
 * dismisses the update dialog.
 */
package app.ui.input

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.renvozo.webview.protocol.UpdateDialogProtocol
import com.renvozo.webview.utils.WebViewUtils

class ClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(target as ActionWrapper) {
                    // A null editText skips everything, including onUpdateState.
                    editText?.let { input ->
                        var selection = input.selectionEnd
                        if (input.transformationMethod is PasswordTransformationMethod) {
                            input.transformationMethod = null
                        } else {
                            input.transformationMethod =
                                PasswordTransformationMethod.getInstance()
                        }
                        if (selection >= 0) {
                            input.setSelection(selection)
                        }
                        onUpdateState()
                    }
                }
            }
            else -> {
                with(target as UpdateDialogProtocol.UpdateDialogFragment) {
                    WebViewUtils.openAppMarket(v.context, v.context.packageName)
                    this.dismissAllowingStateLoss()
                }
            }
        }
    }
}
