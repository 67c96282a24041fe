package com.lormeren.video.dialog

import androidx.compose.ui.text.AnnotatedString

class AnnotatedClickHandler(
    val annotatedText: AnnotatedString,
    val onServicesClick: () -> Unit,
    val onPrivacyClick: () -> Unit
) :
    Function1<Int, Unit> {
    /**
     * A range matches when start <= offset < end. Each matching range tagged Services or Privacy fires
     * its callback, so overlapping ranges fire more than once.
     */
    override fun invoke(offset: Int) {
        annotatedText.getStringAnnotations(0, annotatedText.text.length)
            .forEach { result ->
                if (offset < result.end && result.start <= offset
                    && result.tag == "Services"
                ) {
                    onServicesClick()
                } else if (offset < result.end && result.start <= offset
                    && result.tag == "Privacy"
                ) {
                    onPrivacyClick()
                }
            }
    }

}
