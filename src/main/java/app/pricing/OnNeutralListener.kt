package app.pricing

import android.content.DialogInterface
import com.renvozo.library.mtsubxml.api.SubWindowParams

/**
 * Close icon of the resume-purchase guide: closing it goes on the way the flow goes without a
 * guide, so the window's loading callback is told to show.
 */
class OnNeutralListener(private val config: SubWindowParams) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        config.listener.onShow()
    }
}
