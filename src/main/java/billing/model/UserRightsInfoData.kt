/*
 * Gson model for a rights panel: titles, key/value display rows and optional tips. Every parameter
 * has a default, so Kotlin emits a no-argument constructor and absent keys keep these defaults.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class UserRightsInfoData(
    @SerializedName("main_title")
    val mainTitle: String = "",
    @SerializedName("sub_title")
    val subTitle: String = "",
    @SerializedName("show_items")
    val showItems: List<ShowItems> = listOf(),
    @SerializedName("show_tips")
    val showTips: List<String>? = null
) {

    /**
     * One display row; lightWords is carried as its own string next to the value text.
     */
    data class ShowItems(
        @SerializedName("key")
        val key: String = "",
        @SerializedName("value")
        val value: String = "",
        @SerializedName("light_words")
        val lightWords: String = ""
    )
}
