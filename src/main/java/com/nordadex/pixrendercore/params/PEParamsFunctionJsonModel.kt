/*
 * Holds one named function and its parameter map, mapped from JSON through Gson field names.
 */
package com.nordadex.pixrendercore.params

import com.google.gson.annotations.SerializedName

class PEParamsFunctionJsonModel {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("params")
    var params: Map<String, Any>? = null
}
