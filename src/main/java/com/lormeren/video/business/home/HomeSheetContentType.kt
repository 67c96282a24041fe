/*
 * Lists the kinds of content the home sheet can show, with None as the empty choice.
 */
package com.lormeren.video.business.home

enum class HomeSheetContentType {
    MORE_ACTION,
    BATCH_TOOL_BAR,
    None
}
