package com.lormeren.video.business.whacky

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/**
 * Holds no state, so one instance can be reused; it marks the receiver as a button.
 */
class SemanticsBlock : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
