/*
 * Models a marketing-module response as a tree: MarketingModule wraps a nullable MarketingInfo,
 * which holds five slots of the TopBannerPosition type, and each slot can carry a list of
 * MaterialItem entries. Gson fills the tree from snake_case keys, and a key missing from the JSON
 * leaves its object or optional string field null. equals and hashCode are written by hand at each
 * level and call into the level below, so comparing two MarketingModule objects walks the whole
 * tree down to every material item. toString does the same and labels each value with its JSON
 * key.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class MarketingModule {
    @SerializedName("marketing_info")
    val marketingInfo: MarketingInfo? = null

    /**
     * Each slot is nullable and set only if the response has its key. A slot that is present but
     * empty still differs from null in equals.
     */
    class MarketingInfo {
        @SerializedName("top_banner_position")
        val topBannerPosition: TopBannerPosition? = null

        /**
         * Private slots are still filled by Gson and still count in equals, hashCode and toString,
         * but nothing outside this class can read them. vipRightPosition is read by the banner callbacks.
         */
        @SerializedName("vip_right_position")
        val vipRightPosition: TopBannerPosition? = null

        @SerializedName("left_right_picture")
        private val leftRightPicture: TopBannerPosition? = null

        @SerializedName("top_navigation")
        val topNavigation: TopBannerPosition? = null

        @SerializedName("horizontal_banner_position")
        val horizontalBannerPosition: TopBannerPosition? = null

        /**
         * Compares every slot, private ones included, in the same order that hashCode combines
         * them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MarketingInfo) return false

            if (topBannerPosition != other.topBannerPosition) return false
            if (vipRightPosition != other.vipRightPosition) return false
            if (leftRightPicture != other.leftRightPicture) return false
            if (topNavigation != other.topNavigation) return false
            if (horizontalBannerPosition != other.horizontalBannerPosition) return false

            return true
        }

        override fun hashCode(): Int {
            var result = topBannerPosition?.hashCode() ?: 0
            result = 31 * result + (vipRightPosition?.hashCode() ?: 0)
            result = 31 * result + (leftRightPicture?.hashCode() ?: 0)
            result = 31 * result + (topNavigation?.hashCode() ?: 0)
            result = 31 * result + (horizontalBannerPosition?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "MarketingInfo(top_banner_position=$topBannerPosition, vip_right_position=$vipRightPosition, left_right_picture=$leftRightPicture, top_navigation=$topNavigation, horizontal_banner_position=$horizontalBannerPosition)"
        }

    }


    /**
     * The one shape shared by all five slots in MarketingInfo, so a field added here appears in
     * every slot. Fields that a slot's JSON lacks stay null, or 0 for bannerNavSwitch.
     */
    class TopBannerPosition {
        @SerializedName("position_title")
        val positionTitle: String? = null

        @SerializedName("title_icon_url")
        val titleIconUrl: String? = null

        @SerializedName("banner_nav_switch")
        private val bannerNavSwitch = 0

        @SerializedName("promote_material_height")
        private val promoteMaterialHeight: String? = null

        /**
         * Both the list and its elements are nullable. A JSON null inside material_list becomes a
         * null element, which List.equals and List.hashCode accept.
         */
        @SerializedName("material_list")
        val materialList: List<MaterialItem?>? = null

        @SerializedName("front_picture_url")
        val frontPictureUrl: String? = null

        @SerializedName("banner_title")
        val bannerTitle: String? = null

        @SerializedName("jumping_url")
        val jumpingUrl: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TopBannerPosition) return false

            if (positionTitle != other.positionTitle) return false
            if (titleIconUrl != other.titleIconUrl) return false
            if (bannerNavSwitch != other.bannerNavSwitch) return false
            if (promoteMaterialHeight != other.promoteMaterialHeight) return false
            if (materialList != other.materialList) return false
            if (frontPictureUrl != other.frontPictureUrl) return false
            if (bannerTitle != other.bannerTitle) return false
            if (jumpingUrl != other.jumpingUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = positionTitle?.hashCode() ?: 0
            result = 31 * result + (titleIconUrl?.hashCode() ?: 0)
            // bannerNavSwitch is a non-null Int, so it is added as it is, with no null check.
            result = 31 * result + bannerNavSwitch
            result = 31 * result + (promoteMaterialHeight?.hashCode() ?: 0)
            result = 31 * result + (materialList?.hashCode() ?: 0)
            result = 31 * result + (frontPictureUrl?.hashCode() ?: 0)
            result = 31 * result + (bannerTitle?.hashCode() ?: 0)
            result = 31 * result + (jumpingUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TopBannerPosition(position_title=$positionTitle, title_icon_url=$titleIconUrl, banner_nav_switch=$bannerNavSwitch, promote_material_height=$promoteMaterialHeight, material_list=$materialList, front_picture_url=$frontPictureUrl, banner_title=$bannerTitle, jumping_url=$jumpingUrl)"
        }


        /**
         * One material entry. Unlike the enclosing classes, its fields are non-null with defaults
         * of 0 or "", so an absent key gives an empty string, not null.
         */
        class MaterialItem {
            @SerializedName("material_type")
            val materialType = 0

            @SerializedName("promote_material_id")
            val promoteMaterialId: Long = 0

            @SerializedName("cover_url")
            val coverUrl: String = ""

            /**
             * On reading, Gson accepts either file_url or material_url, and if both appear the one
             * processed last wins. On writing it always uses file_url.
             */
            @SerializedName(value = "file_url", alternate = ["material_url"])
            val fileUrl: String = ""

            @SerializedName("skip_url")
            val skipUrl: String = ""

            @SerializedName("tab_button_text")
            val tabButtonText: String = ""

            @SerializedName("front_picture_url")
            val frontPictureUrl: String = ""

            @SerializedName("banner_title")
            val bannerTitle: String = ""

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MaterialItem) return false

                if (materialType != other.materialType) return false
                if (promoteMaterialId != other.promoteMaterialId) return false
                if (coverUrl != other.coverUrl) return false
                if (fileUrl != other.fileUrl) return false
                if (skipUrl != other.skipUrl) return false
                if (tabButtonText != other.tabButtonText) return false
                if (frontPictureUrl != other.frontPictureUrl) return false
                if (bannerTitle != other.bannerTitle) return false

                return true
            }

            override fun hashCode(): Int {
                // Starts from materialType itself, which equals that Int's hashCode.
                var result = materialType
                result = 31 * result + promoteMaterialId.hashCode()
                result = 31 * result + coverUrl.hashCode()
                result = 31 * result + fileUrl.hashCode()
                result = 31 * result + skipUrl.hashCode()
                result = 31 * result + tabButtonText.hashCode()
                result = 31 * result + frontPictureUrl.hashCode()
                result = 31 * result + bannerTitle.hashCode()
                return result
            }

            override fun toString(): String {
                // The output is labelled ListData rather than MaterialItem, so searches in logs
                // need that name.
                return "ListData(material_type=$materialType, promote_material_id=$promoteMaterialId, cover_url=$coverUrl, file_url=$fileUrl, skip_url=$skipUrl, tab_button_text=$tabButtonText, front_picture_url=$frontPictureUrl, banner_title=$bannerTitle)"
            }
        }
    }

    /**
     * Delegates to MarketingInfo.equals, which recurses through every slot and material item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketingModule) return false

        if (marketingInfo != other.marketingInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return marketingInfo?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GetMarketingModule(marketing_info=$marketingInfo)"
    }
}
