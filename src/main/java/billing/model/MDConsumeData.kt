/*
 * Page of untyped list items plus a cursor string, read from JSON.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Both defaults give a no-arg constructor, so absent keys stay an empty list and an empty string.
 */
data class MDConsumeData (
    @SerializedName("list")
    val list: List<Any> = listOf(),
    @SerializedName("cursor")
    val cursor:String = ""
){
}
