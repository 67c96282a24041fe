// Stand-in for the maker's request-attribution SDK (com.renvozo.library.httpmtcc), which no
// registry serves: only the holder of the x-mtcc-client values that the app fills and encodes
// itself (MtAigcRequestPixHeaders.applyMtccHeader).
package com.renvozo.library.httpmtcc

class HttpMtcc {
    var appId: String = ""
    var countryCode: String = ""
    var headerPrefix: String = ""
    var function: Map<String, String?>? = null
}
