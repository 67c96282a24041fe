package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.AnimBuilder

/** The animations every screen starts from; -1 in a slot means no animation set. */
class AnimDefaults {
    val anim = AnimBuilder()
}
