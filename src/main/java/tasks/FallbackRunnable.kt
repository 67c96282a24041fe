package tasks

import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity

/**
 * Runnable that dispatches on kind; a kind without a case does nothing. Kind 1 is the red
 * envelope path of the non-member page when every envelope has animation type 3 (no dialog): the
 * page gets the banner and list relayout that closing the dialog would bring (scheduleLayout).
 */
class FallbackRunnable(private val activity: VipSubNonmemberActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> activity.scheduleLayout()
        }
    }
}
