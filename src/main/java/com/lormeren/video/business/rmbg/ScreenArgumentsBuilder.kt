/*
 * Writes three navigation arguments under fixed keys: the target screen's path, the feature id,
 * and the source value. The two nullable values are passed on to putEncodedString unchanged.
 */
package com.lormeren.video.business.rmbg

import app.navigation.args.UrlArgsBuilder
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

class ScreenArgumentsBuilder(
    private val targetScreen: ScreenDestination<*>,
    private val featureId: String?,
    private val fromSource: String?
) : Function1<UrlArgsBuilder, Unit> {

    override fun invoke(builder: UrlArgsBuilder) {
        builder.putEncodedString("target_screen_route", targetScreen.path)
        builder.putEncodedString("feature_id", featureId)
        builder.putEncodedString("dayu_from", fromSource)
    }
}
