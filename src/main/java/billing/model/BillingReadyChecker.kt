package billing.model

import com.google.gson.annotations.SerializedName

/** The answer to consuming uses of a paid function: whether the consumption went through. */
class BillingReadyChecker(
    @SerializedName("flag")
    val flag: Boolean = false,
) {
    fun isReady(): Boolean = flag

    override fun toString(): String = "FunctionConsumeData(flag=$flag)"
}
