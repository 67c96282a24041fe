/*
 * Pairs a fragment tag with a BaseImmersiveFragment subclass's Class object.
 */
package com.lormeren.video.business.editor.tab

import app.ui.BaseImmersiveFragment

data class FragmentInfo(
    val tag: String,
    val fgClazz: Class<out BaseImmersiveFragment>
)
