package com.lormeren.video.composable

/** Space in dp under a bottom panel that sits on the screen's lower edge. */
const val PanelBottomPadding = 0f
