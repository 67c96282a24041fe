package com.renvozo.library.mtsubxml.widget

import android.view.View

/**
 * The close icon over the retention banners; it closes the dialog the same way as the main close
 * icon.
 */
class BackClickListener(val dialog: VipRetentionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.onCancelClicked()
    }
}
