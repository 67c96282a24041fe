/*
 * Holds a Gson-parsed response whose nullable list carries category config items. Each item binds
 * snake_case JSON keys to constructor properties, while the scene code is read into a private body
 * field and exposed through a non-null getter.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class EntranceCategoryConfigListData(
    @SerializedName("data")
    val data: List<CategoryConfigItem>? = null
) {

    /**
     * The list prints through each item's own toString, so scene codes never appear here.
     */
    override fun toString(): String = "EntranceCategoryConfigListByGroupData(data=$data)"

    data class CategoryConfigItem(
        @SerializedName("category_name")
        val categoryName: String,
        @SerializedName("entrance_biz_code")
        val entranceBizCode: String,
        @SerializedName("default_select")
        val defaultSelect: Int,
        @SerializedName("prompt_text")
        val promptText: String,
        @SerializedName("category_type")
        val categoryType: Int
    ) {
        // Not part of equals, hashCode or toString
        @SerializedName("scene_biz_code")
        private var sceneBizCodeRaw: String? = null

        /**
         * Falls back to an empty string when the JSON has no scene_biz_code, so callers never get
         * null.
         */
        val sceneBizCode: String
            get() = sceneBizCodeRaw ?: ""

        override fun toString(): String =
            "CategoryConfigList(category_name=$categoryName, entrance_biz_code=$entranceBizCode, " +
                "default_select=$defaultSelect, prompt_text=$promptText, category_type=$categoryType)"
    }
}
