package com.nordadex.uikit.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A DialogFragment whose dialog is a NoLeakDialog, built with the fragment's theme. */
open class NoLeakDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return NoLeakDialog(requireContext(), theme)
    }
}
