/*
 * Click listener that holds an optional PayCallback and the host activity; its handler only checks
 * whether the callback is non-null.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.base.BaseCompatActivity

class FlexBoxClickListener(
    val callback: MTSubPayWindowKt.PayCallback?,
    val activity: BaseCompatActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (callback != null) {
        }
    }

}
