package app.subscribe.bridge

import android.content.DialogInterface
import com.renvozo.library.mtsubxml.h5.script.MTSubPayScript
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

/**
 * "Done" on the top-up-complete dialog: the page is answered with code 0 for its pay request and
 * the dialog closes.
 */
class PayFinishListener(private val payScript: MTSubPayScript, private val model: MTSubPayScript.Model) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        payScript.postMessageToJs(WebViewResult(payScript.handlerCode, ProtocolMeta(model, null, 0)))
        dialog?.dismiss()
    }
}
