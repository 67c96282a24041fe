/*
 * A NestedScrollView whose constructor always passes 0 as defStyleAttr.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class NonTouchableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs, 0)
