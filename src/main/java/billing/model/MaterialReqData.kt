/*
 * Request body naming materials and the client's build and device details, with hand-written
 * equality because the array property would otherwise compare by reference.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class MaterialReqData(
    @SerializedName("materialIds")
    val materialIds: Array<String>,
    @SerializedName("bizClientId")
    val bizClientId: String,
    @SerializedName("bizVersionName")
    val bizVersionName: String,
    @SerializedName("bizPreviewMode")
    val bizPreviewMode: Int,
    @SerializedName("bizComponentVersion")
    val bizComponentVersion: String,
    @SerializedName("bizClientOs")
    val bizClientOs: String,
    @SerializedName("bizClientModel")
    val bizClientModel: String
) {
    /**
     * Compares materialIds element by element, then every other property in order, returning false
     * at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MaterialReqData
        if (!materialIds.contentEquals(other.materialIds)) return false
        if (bizClientId != other.bizClientId) return false
        if (bizVersionName != other.bizVersionName) return false
        if (bizPreviewMode != other.bizPreviewMode) return false
        if (bizComponentVersion != other.bizComponentVersion) return false
        if (bizClientOs != other.bizClientOs) return false
        if (bizClientModel != other.bizClientModel) return false
        return true
    }

    /**
     * Folds each property with the 31 multiplier, content hash first, so two requests with equal
     * arrays hash alike; bizPreviewMode is added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result = materialIds.contentHashCode()
        result = 31 * result + bizClientId.hashCode()
        result = 31 * result + bizVersionName.hashCode()
        result = 31 * result + bizPreviewMode
        result = 31 * result + bizComponentVersion.hashCode()
        result = 31 * result + bizClientOs.hashCode()
        result = 31 * result + bizClientModel.hashCode()
        return result
    }

    /**
     * Prints only materialIds and bizClientId, under the label MDMaterialReqData; the other five
     * properties are left out.
     */
    override fun toString(): String =
        "MDMaterialReqData(materialIds=${materialIds.contentToString()}, bizClientId=$bizClientId)"
}
