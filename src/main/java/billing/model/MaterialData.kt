/*
 * Gson-mapped material list; defaults to empty when the data key is absent.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class MaterialData(
    @SerializedName("data") val data: List<Any> = emptyList(),
)
