package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 商品列表相关数据
 */
data class GetEntranceProductsByFunctionData(
    @SerializedName("sub_info")
    var sub_info: SubInfo?,
    @SerializedName("purchase_info")
    var purchase_info: PurchaseInfo?,
    @SerializedName("function_info")
    var function_info: FunctionInfo?,
    @SerializedName("style")
    var style: Int,
) {

    // camelCase names of the JSON fields above, as the callers read them
    var subInfo: SubInfo?
        get() = sub_info
        set(value) {
            sub_info = value
        }
    var purchaseInfo: PurchaseInfo?
        get() = purchase_info
        set(value) {
            purchase_info = value
        }
    var functionInfo: FunctionInfo?
        get() = function_info
        set(value) {
            function_info = value
        }

    /**
     * Drops the whole purchase section, products included. sub_info and function_info are left as
     * they are.
     */
    fun clearPurchaseInfo() {
        this.purchase_info = null
    }

    /**
     * Sub 商品信息
     */
    data class SubInfo(
        // 标题
        @SerializedName("title")
        var title: String,
        @SerializedName("title_explain")
        var title_explain: String,
        @SerializedName("explain_line")
        var explain_line: Boolean,
        // 选中商品
        @SerializedName("select")
        var select: Int,
        // 产品列表
        @SerializedName("products")
        var products: MutableList<ProductListData.ListData>,
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        var titleExplain: String
            get() = title_explain
            set(value) {
                title_explain = value
            }
        var explainLine: Boolean
            get() = explain_line
            set(value) {
                explain_line = value
            }
    }

    /**
     * 美豆内容相关数据
     */
    data class PurchaseInfo(
        @SerializedName("meidou_entrance")
        var meidou_entrance: MeidouEntrance,
        // 产品列表
        @SerializedName("products")
        var products: MutableList<ProductListData.ListData>,
    ) {

        // camelCase names of the JSON fields above, as the callers read them
        var meidouEntrance: MeidouEntrance
            get() = meidou_entrance
            set(value) {
                meidou_entrance = value
            }

        /**
         * 入口信息
         */
        data class MeidouEntrance(
            // appId
            @SerializedName("app_id")
            var app_id: Long,
            @SerializedName("entrance_biz_code")
            var entrance_biz_code: String,
        ) {
            // camelCase names of the JSON fields above, as the callers read them
            var appId: Long
                get() = app_id
                set(value) {
                    app_id = value
                }
            var entranceBizCode: String
                get() = entrance_biz_code
                set(value) {
                    entrance_biz_code = value
                }
        }
    }

    /**
     * 功能信息
     */
    data class FunctionInfo(
        // 功能ID
        @SerializedName("function_code")
        var function_code: String,
        // 功能名称
        @SerializedName("function_name")
        var function_name: String,
        @SerializedName("function_type")
        var function_type: Int,
        // 免费次数
        @SerializedName("free_limit")
        var free_limit: Int,
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        var functionCode: String
            get() = function_code
            set(value) {
                function_code = value
            }
        var functionName: String
            get() = function_name
            set(value) {
                function_name = value
            }
        var functionType: Int
            get() = function_type
            set(value) {
                function_type = value
            }
        var freeLimit: Int
            get() = free_limit
            set(value) {
                free_limit = value
            }
    }
}
