package com.renvozo.webview.core

/**
 * Adds the headers a trusted domain needs to a request the web view loads; registered in
 * [DomainChecker.entries].
 */
interface CommonSafeDomainRegister {
    fun processHeader(url: String?, headers: MutableMap<String, String>)
}
