/*
 * Configures the screen being opened by setting its state to title and URL arguments built from
 * the given values.
 */
package com.lormeren.video.business.web

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfigBuilder

class StartWebForResult(private val title: String?, private val url: String): (ScreenConfigBuilder) -> Unit {
    override fun invoke(builder: ScreenConfigBuilder) {
        builder.state(TitleUrlArguments(title, url))
    }
}
