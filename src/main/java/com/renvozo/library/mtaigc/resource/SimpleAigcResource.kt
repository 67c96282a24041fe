package com.renvozo.library.mtaigc.resource

/**
 * A resource that is already remote: its url is used as is, without uploading.
 */
abstract class SimpleAigcResource : AigcResource() {

    abstract fun getUrl(): String

    fun path(): String = getUrl()
}
