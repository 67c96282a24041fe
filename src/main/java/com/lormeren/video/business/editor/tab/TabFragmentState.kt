/*
 * Holds a FragmentManager with the tab's current FragmentInfo and fragment, both null until set.
 */
package com.lormeren.video.business.editor.tab

import androidx.fragment.app.FragmentManager
import app.ui.BaseImmersiveFragment

class TabFragmentState(val fm: FragmentManager, ) {
    var fragmentInfo: FragmentInfo? = null
    var fragment: BaseImmersiveFragment? = null
}
