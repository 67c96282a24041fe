package com.renvozo.mtgplaysub.flow

import android.app.AlertDialog

/** Shows the prepared device-change dialog when run on the UI thread. */
class GoogleReviewStateHolder(private val builder: AlertDialog.Builder) : Runnable {
    override fun run() {
        builder.show()
    }
}
