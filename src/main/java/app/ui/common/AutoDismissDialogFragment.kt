/*
 * After the parent's onCreate, a true shouldAutoDismiss triggers performAutoDismiss, then dismiss,
 * then a log entry. onCreate is final, so subclasses customise creation only through these two
 * methods.
 */
package app.ui.common

import android.os.Bundle
import app.analytics.Logger2

abstract class AutoDismissDialogFragment : FullScreenDialogFragment() {

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldAutoDismiss()) {
            performAutoDismiss()
            dismiss()
            Logger2.log(4, javaClass.simpleName, null, "stop create")

        }
    }

    abstract fun shouldAutoDismiss(): Boolean

    abstract fun performAutoDismiss()

}
