/*
 * Returns the PageStateHolder ViewModel scoped to the page's parent fragment; it throws if the
 * page has no parent fragment.
 */
package com.lormeren.video.business.editor.tab.facial

import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.business.editor.PageStateHolder

class PageStateHolderProvider(private val page: FaceTunePage) : Function0<PageStateHolder> {
    override fun invoke(): PageStateHolder {
        return ViewModelProvider(page.requireParentFragment())[PageStateHolder::class.java]
    }
}
