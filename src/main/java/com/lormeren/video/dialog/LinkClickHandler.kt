package com.lormeren.video.dialog

import androidx.compose.ui.text.AnnotatedString

/**
 * Maps a click on the annotated string to either [onServicesClick]
 * or [onPrivacyClick], depending on the tag of the annotation range that
 * contains the clicked offset.
 */
internal class LinkClickHandler(
    private val annotatedString: AnnotatedString,
    private val onServicesClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        annotatedString
            .getStringAnnotations(0, annotatedString.length)
            .forEach {
                // end is exclusive, so the offset at an annotation's end is outside it. Every
                // matching range fires its callback, and unknown tags are ignored.
                if (offset in it.start..<it.end) {
                    when (it.tag) {
                        "Services" -> onServicesClick()
                        "Privacy" -> onPrivacyClick()
                    }
                }
            }
    }
}
