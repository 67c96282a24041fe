/*
 * Places an element between two references, with its top at topAnchor's bottom and its bottom at
 * bottomAnchor's top, and its sides linked to the parent. No width or height is set, so
 * ConstrainScope keeps its default dimensions.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class EdgeConstraints2(
    private val bottomAnchor: ConstrainedLayoutReference,
    private val topAnchor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        val start = scope.bottom
        val startRef = bottomAnchor.top
        start.linkTo(startRef, 0.0f.dp)

        val end = scope.top
        val endRef = topAnchor.bottom
        end.linkTo(endRef, 0.0f.dp)

        val top = scope.start
        val topRef = scope.parent.start
        top.linkTo(topRef, 0.0f.dp)

        val bottom = scope.end
        val bottomRef = scope.parent.end
        bottom.linkTo(bottomRef, 0.0f.dp)
    }
}
