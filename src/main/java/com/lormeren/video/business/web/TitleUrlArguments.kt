/*
 * Writes the title and URL into URL-style arguments under the keys "title" and "url". The title
 * may be null.
 */
package com.lormeren.video.business.web

import app.navigation.args.UrlArgsBuilder

class TitleUrlArguments(
    private val title: String?,
    private val url: String
) : (UrlArgsBuilder) -> Unit {

    override fun invoke(builder: UrlArgsBuilder) {
        builder.putEncodedString("title", title)
        builder.putEncodedString("url", url)
    }
}
