package app.widget.listeners

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.autoretouch.AutoRetouchScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.review.showReviewDialog

/**
 * Screen actions chosen by kind: 1 opens the review dialog once the auto retouch save screen asks
 * for it; 2 stops the image classification of the magic background screen (its loading dialog
 * was cancelled). A screen of the wrong type throws ClassCastException.
 */
class MatrixValuesFactory(
    private val screen: BasicScreen,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (screen as AutoRetouchScreen).navController.showReviewDialog()
            else -> (screen as MagicBackgroundScreen).stateHolder.cancelGenerateDescription()
        }
    }
}
