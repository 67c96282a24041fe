/*
 * Builds the lazy list for the detain screen: two fixed items keyed "title" and "subtitle", then
 * one item per reason, drawn by reasonItemContent. Row keys come from each reason's name through
 * ReasonItemKey, and content types come from ReasonItemContentType. The constructor values go
 * unchanged to every row, and the two star-projected states are cast back to concrete types inside
 * the row lambda.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

// LazyColumn content: title, subtitle and one row per reason
class SubscriptionDetainLazyContent(
    private val items: List<Reason>,
    private val focusManager: FocusManager,
    private val platformHost: SoftwareKeyboardController?,
    private val onSelect: (Any?) -> Unit,
    private val activeItem: Reason?,
    private val focusRequester: FocusRequester,
    private val focusable: MutableInteractionSource,
    private val focus: MutableState<*>,
    private val focusOther: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // These fixed string keys keep the header items stable, and they must not match any reason
        // name that is used as a row key.
        scope.item(
            key = "title",
            content = DetainmentComposables.titleContent
        )

        scope.item(
            key = "subtitle",
            content = DetainmentComposables.subtitleContent
        )

        // Each row is keyed by its reason's name, so two reasons that share a name would clash,
        // and a value that is not a Reason fails the cast.
        val keyProvider: (Any?) -> Any = { reason -> (reason as Reason).name }
        val itemCount = items.size
        val keyFactory = ReasonItemKey(keyProvider, items)
        val contentTypeFactory = ReasonItemContentType(ReasonItemKeyNull, items)
        // The casts assume a TextFieldValue state and a LayoutCoordinates? state; a wrong type
        // shows up only when a row reads the value.
        @Suppress("UNCHECKED_CAST")
        val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index -> reasonItemContent(
            items,
            index,
            focusManager,
            platformHost,
            onSelect,
            activeItem,
            focusRequester,
            focusable,
            focus as MutableState<TextFieldValue>,
            focusOther as MutableState<LayoutCoordinates?>
        ) }

        // The count, the key factory and the content-type factory all read the same items list, so
        // keys and types match the index passed to itemContent.
        scope.items(
            count = itemCount,
            key = keyFactory,
            contentType = contentTypeFactory,
            itemContent = itemContent
        )
    }
}
