/*
 * Turns a terms sentence into styled, clickable-ready text by locating the localized titles of the
 * terms of services and the privacy policy inside it. Each title found is appended in the link
 * colour, with an optional underline, and wrapped in a string annotation tagged with one of the
 * two tag constants. Text around the titles is appended in the plain colour. The code picks one of
 * four branches depending on which titles appear and in what order, so the output always keeps the
 * characters of the input in their original order.
 */
package com.lormeren.video.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.lormeren.video.R

/**
 * Tag names put on the annotated ranges; code that reads the annotations by tag must use these
 * same values.
 */
const val TERMS_TAG_SERVICES = "Services"
const val TERMS_TAG_PRIVACY = "Privacy"

/**
 * Requires a composition because the title texts come from string resources, so the titles follow
 * the device locale and must match the wording used in allTermsText.
 */
@Composable
fun buildTermsString(
    allTermsText: String,
    color: Color,
    linkColor: Color,
    fontSize: TextUnit = 15.sp,
    underline: Boolean = false
): AnnotatedString {
    val services = stringResource(id = R.string.terms_of_services)
    val privacy = stringResource(id = R.string.privacy_policy)
    // Underlining is applied only to the link spans; the plain spans never get a decoration.
    val decoration = if (underline) TextDecoration.Underline else TextDecoration.None
    return buildAnnotatedString {
        // indexOf finds only the first occurrence, so a title repeated later in the sentence stays
        // plain text.
        val startServices = allTermsText.indexOf(services)
        val startPrivacy = allTermsText.indexOf(privacy)
        // Both titles found: their relative position decides which slice order is used, because
        // slicing assumes each start index lies after the end of the previous piece.
        if (startServices != -1 && startPrivacy != -1) {
            if (startServices < startPrivacy) {
                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    // Example: for "Read Terms and Policy." with titles "Terms" at 5 and "Policy"
                    // at 15, this appends "Read ", then the gap slice (10, 15) gives " and ", and
                    // the tail from 21 gives ".".
                    append(allTermsText.subSequence(0, startServices))
                }

                // The annotation covers every character appended until the matching pop, so only
                // the title text carries this tag.
                pushStringAnnotation(
                    tag = TERMS_TAG_SERVICES,
                    annotation = "Terms of Services",
                )

                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Normal,
                        textDecoration = decoration
                    )
                ) {
                    append(services)
                }

                // Closing the annotation here keeps the following plain text out of the tagged
                // range; without it, the rest of the sentence would also report this tag.
                pop()

                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    // Starts just past the services title and stops at the privacy title, covering
                    // only the text between the two links.
                    append(allTermsText.subSequence(startServices + services.length, startPrivacy))
                }

                pushStringAnnotation(
                    tag = TERMS_TAG_PRIVACY,
                    annotation = "Privacy policy",
                )

                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Normal,
                        textDecoration = decoration
                    )
                ) {
                    append(privacy)
                }

                pop()

                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    append(allTermsText.substring(startPrivacy + privacy.length))
                }
            } else {
                // Mirror of the branch above for sentences where the privacy title comes first;
                // the slices swap which title's end and start bound the middle text.
                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    append(allTermsText.subSequence(0, startPrivacy))
                }

                pushStringAnnotation(
                    tag = TERMS_TAG_PRIVACY,
                    annotation = "Privacy policy",
                )

                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Normal,
                        textDecoration = decoration
                    )
                ) {
                    append(privacy)
                }

                pop()

                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    // Runs from the end of the privacy title to the start of the services title,
                    // the reverse of the earlier middle slice.
                    append(allTermsText.subSequence(startPrivacy + privacy.length, startServices))
                }

                pushStringAnnotation(
                    tag = TERMS_TAG_SERVICES,
                    annotation = "Terms of Services",
                )

                withStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Normal,
                        textDecoration = decoration
                    )
                ) {
                    append(services)
                }

                pop()

                withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                    append(allTermsText.substring(startServices + services.length))
                }
            }
        } else if (startServices != -1) {
            // Only the services title is present, so the text splits into a plain head, one link
            // and a plain tail.
            withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(allTermsText.subSequence(0, startServices))
            }

            pushStringAnnotation(
                tag = TERMS_TAG_SERVICES,
                annotation = "Terms of Services",
            )

            withStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Normal,
                    textDecoration = decoration
                )
            ) {
                append(services)
            }

            pop()

            withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(allTermsText.substring(startServices + services.length))
            }
        } else if (startPrivacy != -1) {
            // Only the privacy title is present; it is handled the same way as the services-only
            // case, using the privacy tag.
            withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(allTermsText.subSequence(0, startPrivacy))
            }

            pushStringAnnotation(
                tag = TERMS_TAG_PRIVACY,
                annotation = "Privacy policy",
            )

            withStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Normal,
                    textDecoration = decoration
                )
            ) {
                append(privacy)
            }

            pop()

            withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(allTermsText.substring(startPrivacy + privacy.length))
            }
        } else {
            // Neither title was found, so the whole sentence is appended as plain text with no
            // annotations.
            withStyle(style = SpanStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Normal)) {
                append(allTermsText)
            }
        }
    }
}
