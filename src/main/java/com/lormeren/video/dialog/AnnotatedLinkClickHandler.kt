/*
 * Turns a tap offset in annotated text into link callbacks, firing the services or privacy handler
 * for each tagged range that covers the offset.
 */
package com.lormeren.video.dialog

import androidx.compose.ui.text.AnnotatedString

class AnnotatedLinkClickHandler(
    private val text: AnnotatedString,
    private val onServicesClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
) : (Int) -> Unit {

    override fun invoke(offset: Int) {
        // Range ends are exclusive, and tags other than these two are ignored.
        text.getStringAnnotations(0, text.length)
            .filter { range -> offset in range.start until range.end }
            .forEach { annotation ->
                when (annotation.tag) {
                    "Services" -> onServicesClick()
                    "Privacy" -> onPrivacyClick()
                }
            }
    }
}
