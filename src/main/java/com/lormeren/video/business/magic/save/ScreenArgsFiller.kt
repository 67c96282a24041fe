/*
 * Writes the source's enum name, or null, and the text into URL arguments under the two keys that
 * AnalyticsSourceResolver and EditFuncValueReader read back.
 */
package com.lormeren.video.business.magic.save

import com.lormeren.video.business.subscription.SubAnalyticsSource
import app.navigation.args.UrlArgsBuilder

class ScreenArgsFiller(
    private val source: SubAnalyticsSource?,
    private val text: String,
) : Function1<UrlArgsBuilder, Unit> {
    override fun invoke(builder: UrlArgsBuilder) {
        builder.params.put("analyticsSubSource", source?.name)
        builder.putEncodedString("analyticsKeyEditFuncValue", text)
        return Unit
    }
}
