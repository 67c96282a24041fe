/*
 * Writes URL arguments with the given URL under "url" and an explicit null under "title".
 */
package com.lormeren.video.business.web

import app.navigation.args.UrlArgsBuilder

class UrlArgumentsInit(private val url: String) : (UrlArgsBuilder) -> Unit {

    override fun invoke(builder: UrlArgsBuilder) {
        builder.putEncodedString("title", null as String?)
        builder.putEncodedString("url", url)
    }
}
