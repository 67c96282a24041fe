/*
 * Text payload parsed from JSON: a title, a content, a sub-content and a list of button
 * descriptions.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class LoginVipData(
    @SerializedName("title")
    val title:String,
    @SerializedName("content")
    val content:String,
    @SerializedName("sub_content")
    val subContent:String,
    @SerializedName("btn_infos")
    val btnInfos:List<BtnInfos>
){
    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson leaves
     * btnDesc empty when its key is absent.
     */
    data class BtnInfos (
        @SerializedName("btn_desc")
        val btnDesc:String = ""
    )
}
