package com.nordadex.uikit.dialog

import android.app.Dialog
import android.content.Context

/** The dialog a DialogDelegate lays its content out in. */
class XDialog(context: Context, themeResId: Int = 0) : Dialog(context, themeResId)

/** One button of a delegate's dialog: its label and what a click does. */
class XDialogButton(val text: String, val onClick: () -> Unit)
