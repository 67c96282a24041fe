/*
 * Describes one params entry read from JSON through Gson: an id, a name, function lists and
 * property maps in generic, Android and Android-low variants, and enable flags.
 */
package com.nordadex.pixrendercore.params

import com.google.gson.annotations.SerializedName

class PEParamsJsonModel {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("paramID")
    var paramsId: Int = 0
    @SerializedName("function")
    var function: List<PEParamsFunctionJsonModel>? = null
    @SerializedName("function_android")
    var functionAndroid: ArrayList<PEParamsFunctionJsonModel>? = null
    @SerializedName("function_android_low")
    var functionAndroidLow: ArrayList<PEParamsFunctionJsonModel>? = null
    @SerializedName("property")
    var property: Map<String, String>? = null
    @SerializedName("property_android")
    var propertyAndroid: Map<String, String>? = null
    @SerializedName("property_android_low")
    var propertyAndroidLow: Map<String, String>? = null
    @SerializedName("faceIDEnable")
    var faceIDEnable: Boolean? = true
    /**
     * This takes faceIDEnable's value only once, when the object is constructed, before any JSON
     * field is applied. So it starts as true and does not follow later changes to faceIDEnable.
     */
    @SerializedName("enable")
    var enable: Boolean? = faceIDEnable

    @SerializedName("enable_android")
    var enableAndroid: Boolean? = null
    @SerializedName("enable_android_low")
    var enableAndroidLow: Boolean? = null

    constructor()
}
