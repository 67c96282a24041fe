package com.nordadex.pixrendercore.params

import com.google.gson.annotations.SerializedName

/**
 * The json has be deserialized for the json file(resource)
 * The object : PEPresetJsonModel is belong to a preset
 * 1. version
 * 2. params
 * 3. paramsPreprocess
 */
class PEPresetJsonModel {
    /**
     * Gson matches each field by its SerializedName key, so renaming a property does not change
     * the JSON key. A key missing from the file leaves the field null.
     */
    @SerializedName("version")
    var version: String? = null

    @SerializedName("params")
    var params: Array<PEParamsJsonModel>? = null

    @SerializedName("paramsPreprocess")
    var paramsPreprocess: Array<PEParamsJsonModel>? = null

    @SerializedName("switchControl")
    var switchControl: Map<String, Array<PEParamsJsonModel>>? = null

    @SerializedName("sliderControl")
    var sliderControl: Map<String, Array<PEParamsJsonModel>>? = null

    @SerializedName("stringControl")
    var stringControl: Map<String, Array<PEParamsJsonModel>>? = null

    @SerializedName("positionControl")
    var positionControl: Map<String, Array<PEParamsJsonModel>>? = null

    @SerializedName("inputImageControl")
    var inputImageControl: Map<String, Array<PEParamsJsonModel>>? = null
}
