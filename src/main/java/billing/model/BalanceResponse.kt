package billing.model

import com.google.gson.annotations.SerializedName

/**
 * A user's virtual-currency balance: the total, split into bought beans and extra (gifted)
 * ones, with the text that describes it. amount, balance and total are the same total.
 */
class BalanceResponse(
    @SerializedName("total")
    val total: Long = 0L,
    @SerializedName("beans")
    val beans: Long = 0L,
    @SerializedName("extra")
    val extra: Long = 0L,
    @SerializedName("description")
    val description: String? = null,
) {
    val amount: Long
        get() = total

    val balance: Long
        get() = total

    override fun toString(): String =
        "BalanceResponse(total=$total, beans=$beans, extra=$extra, description=$description)"
}
