package com.lormeren.video.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * A scaffold whose sheet follows [sheetValue]: Hidden hides it, any other value expands it. A
 * sheet the user swipes away reports [onDismissRequest]; the caller then sets Hidden. The content's
 * children that don't fill it sit at its bottom (home's tab bar).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheetScaffold(
    sheetValue: SheetValue,
    sheetShape: Shape,
    sheetContainerColor: Color,
    sheetGesturesEnabled: Boolean = true,
    onDismissRequest: () -> Unit,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable BoxScope.(PaddingValues) -> Unit,
) {
    val dismiss = rememberUpdatedState(onDismissRequest)
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Hidden,
        confirmValueChange = { target ->
            if (target == SheetValue.Hidden) dismiss.value()
            true
        },
        skipHiddenState = false,
    )
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
    LaunchedEffect(sheetValue) {
        if (sheetValue == SheetValue.Hidden) sheetState.hide() else sheetState.expand()
    }
    BottomSheetScaffold(
        sheetContent = sheetContent,
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetShape = sheetShape,
        sheetContainerColor = sheetContainerColor,
        sheetSwipeEnabled = sheetGesturesEnabled,
        sheetDragHandle = null,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            content(padding)
        }
    }
}
