/*
 * Forwards the level a user picks in the upgrade dialog to the web page as an index parameter. It
 * answers under the script's handlerCode with code 0 and no message.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.ui.VipSubUpgradeDialog
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class LevelBottomSheetCallback(
    private val script: MTSubShowLevelBottomSheet,
    private val model: MTSubShowLevelBottomSheet.Model,
) : VipSubUpgradeDialog.UpgradeLevelSelectListener {

    override fun onLevelSelected(index: Int) {
        val params = hashMapOf<String, Any>()
        params["index"] = index
        script.postMessageToJs(
            WebViewResult(
            script.handlerCode,
            ProtocolMeta(model, null, 0),
            params
        )
        )
    }
}
