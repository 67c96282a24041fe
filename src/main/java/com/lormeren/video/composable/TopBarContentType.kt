/*
 * Two kinds of top bar content: an icon button or a text button.
 */
package com.lormeren.video.composable

enum class TopBarContentType {
    ICON_BUTTON,
    TEXT_BUTTON
}
