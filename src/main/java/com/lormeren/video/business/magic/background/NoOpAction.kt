/*
 * Page-argument callback whose invocation ignores its argument and does nothing.
 */
package com.lormeren.video.business.magic.background

import page.PageArgument

class NoOpAction :( PageArgument) -> Unit {
    override operator fun invoke(it: PageArgument) {
    }
}
