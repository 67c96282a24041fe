package com.nordadex.uikit.rv

import android.widget.FrameLayout
import com.lormeren.video.startAppProcess
import com.nordadex.uikit.databinding.ItemDefaultBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A holder built through the two-argument constructor, as the adapter builds rows, gets a row view.
 */
@RunWith(RobolectricTestRunner::class)
class BaseViewHolderTest {

    @Test
    fun theTwoArgumentConstructorInflatesARow() {
        startAppProcess()
        val context = RuntimeEnvironment.getApplication()
        val holder = object : BaseViewHolder<ItemDefaultBinding, Int>(context, FrameLayout(context)) {
            override fun bindViewHolder(position: Int, item: BaseItem<Int>?, payloads: MutableList<Any>?) {}
        }
        assertNotNull(holder.itemView)
    }
}
