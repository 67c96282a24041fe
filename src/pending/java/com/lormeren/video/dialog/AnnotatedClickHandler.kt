package com.lormeren.video.dialog

import androidx.compose.ui.text.AnnotatedString

class AnnotatedClickHandler(
    val annotatedText: AnnotatedString,
    val onServicesClick: () -> Unit,
    val onPrivacyClick: () -> Unit
) :
    Function1<Int, Unit> {
    /**
     * A range matches when b <= offset < c. Each matching range tagged Services or Privacy fires
     * its callback, so overlapping ranges fire more than once.
     */
    override fun invoke(offset: Int) {
        annotatedText.b(annotatedText.a.length)
            .forEach { result ->
                if (offset < result.c && result.b <= offset
                    && result.d == "Services"
                ) {
                    onServicesClick()
                } else if (offset < result.c && result.b <= offset
                    && result.d == "Privacy"
                ) {
                    onPrivacyClick()
                }
            }
    }

}
