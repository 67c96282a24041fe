/*
 * Holds a Gson-filled list of subscription contracts, each with a nested retention offer, and lets
 * the whole result cross Android components as a Parcelable. The Parcelable code writes and reads
 * fields by hand in a fixed order. GetValidContractData writes a presence flag and a count, then
 * each ContractListData, and each contract ends with its ContractRetentionReward written inline.
 * Reading walks the same path through the three CREATOR objects, so any field added, removed or
 * reordered in a writeToParcel must be mirrored in the matching createFromParcel.
 */
package billing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Wraps a nullable list of contracts; null and an empty list stay distinct in equality and in the
 * parcel, where null is a 0 flag and an empty list is flag 1 with count 0.
 */
class GetValidContractData(
    @SerializedName("data")
    val data: List<ContractListData>?,
) : Parcelable {
    /**
     * One contract entry; as a data class its equals, hashCode and copy cover all twenty-one
     * constructor properties, including the nested reward, so list equality compares contracts
     * field by field.
     */
    data class ContractListData(
        @SerializedName("contract_id")
        val contractId: Long,
        @SerializedName("app_id")
        val appId: String,
        @SerializedName("vip_group")
        val vipGroup: String,
        @SerializedName("plan_amount")
        val planAmount: Long,
        @SerializedName("valid_time")
        val validTime: Long,
        @SerializedName("invalid_time")
        val invalidTime: Long,
        @SerializedName("money_unit")
        val moneyUnit: String,
        @SerializedName("product_name")
        val productName: String,
        @SerializedName("sub_period")
        val subPeriod: Int,
        @SerializedName("sub_period_duration")
        val subPeriodDuration: Int,
        @SerializedName("user_contract_status")
        val userContractStatus: Int,
        @SerializedName("money_symbol")
        val moneySymbol: String,
        @SerializedName("commodity_id")
        val commodityId: String,
        @SerializedName("receiver_type")
        val receiverType: Long,
        @SerializedName("receiver_id")
        val receiverId: String,
        @SerializedName("receiver_gid")
        val receiverGid: String,
        @SerializedName("next_withhold_time")
        val nextWithholdTime: Long,
        @SerializedName("pay_channel")
        val payChannel: String,
        @SerializedName("vip_name")
        val vipName: String,
        @SerializedName("vip_desc")
        val vipDesc: String,
        @SerializedName("retention_reward")
        val retentionReward: ContractRetentionReward,
    ) : Parcelable {
        // Every field is set to zero or an empty string, with a zero-filled RetentionReward, so
        // no non-null property is left unset.
        constructor() : this(0L, "", "", 0L, 0L, 0L, "", "", 0, 0, 0, "", "", 0L, "", "", 0L, "", "", "", ContractRetentionReward())

        override fun describeContents(): Int {
            return 0
        }

        // Field order here is the wire format: values go out in declaration order and
        // createFromParcel reads them back by position, not by name, so the two lists must stay in
        // step.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(contractId)
            dest.writeString(appId)
            dest.writeString(vipGroup)
            dest.writeLong(planAmount)
            dest.writeLong(validTime)
            dest.writeLong(invalidTime)
            dest.writeString(moneyUnit)
            dest.writeString(productName)
            dest.writeInt(subPeriod)
            dest.writeInt(subPeriodDuration)
            dest.writeInt(userContractStatus)
            dest.writeString(moneySymbol)
            dest.writeString(commodityId)
            dest.writeLong(receiverType)
            dest.writeString(receiverId)
            dest.writeString(receiverGid)
            dest.writeLong(nextWithholdTime)
            dest.writeString(payChannel)
            dest.writeString(vipName)
            dest.writeString(vipDesc)
            // The nested reward is written inline and last, so ContractRetentionReward.CREATOR must be the
            // last reader in createFromParcel.
            retentionReward.writeToParcel(dest, flags)
        }

        // Written by hand so each value is labelled with its JSON key; the prefix reads ListData,
        // not the class name.
        override fun toString(): String {
            return "ListData(contract_id=" + contractId + ", app_id=" + appId + ", vip_group=" + vipGroup +
                ", plan_amount=" + planAmount + ", valid_time=" + validTime + ", invalid_time=" + invalidTime +
                ", money_unit=" + moneyUnit + ", product_name=" + productName + ", sub_period=" + subPeriod +
                ", sub_period_duration=" + subPeriodDuration + ", user_contract_status=" + userContractStatus +
                ", money_symbol=" + moneySymbol + ", commodity_id=" + commodityId + ", receiver_type=" + receiverType +
                ", receiver_id=" + receiverId + ", receiver_gid=" + receiverGid + ", next_withhold_time=" + nextWithholdTime +
                ", pay_channel=" + payChannel + ", vip_name=" + vipName + ", vip_desc=" + vipDesc +
                ", retention_reward=" + retentionReward + ")"
        }

        // Rebuilds a contract by reading each value in the order writeToParcel wrote it; every
        // string is cast to non-null String, so a null string at any position makes the cast throw
        // rather than yield an object.
        class ContractListDataCreator : Parcelable.Creator<ContractListData> {
            override fun createFromParcel(parcel: Parcel): ContractListData {
                return ContractListData(
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    ContractRetentionReward.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ContractListData?> {
                return arrayOfNulls(size)
            }
        }

        // @JvmField exposes CREATOR as a static field on ContractListData, which is where
        // Android's Parcel looks it up by reflection.
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ContractListData> = ContractListDataCreator()
        }
    }

    /**
     * The no-argument form yields a null list, which writeToParcel encodes as the single int 0.
     */
    constructor() : this(null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: an int flag, 0 for a null list and 1 otherwise, then for a present list its size and
     * each contract in list order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetValidContractData> =
            GetValidContractDataCreator()
    }

    /**
     * Equality rests only on data; List equality compares elements in order using
     * ContractListData's data-class equals, and two null lists are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetValidContractData) {
            return false
        }
        if (this.data != other.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, otherwise to the list's combined element hash, which keeps
        // hashCode consistent with equals.
        return this.data?.hashCode() ?: 0
    }

    override fun toString(): String {
        val stringBuilder: java.lang.StringBuilder = StringBuilder()
        stringBuilder.append("GetValidContractData(data=")
        stringBuilder.append(this.data)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }

    class GetValidContractDataCreator : Parcelable.Creator<GetValidContractData> {
        override fun createFromParcel(parcel: Parcel): GetValidContractData {
            // A leading 0 restores a null list; any other flag is treated as present and followed
            // by a count and that many contracts. Example: reading 1 then 2 adds two contracts and
            // returns a list of size 2, while reading 1 then 0 returns an empty, non-null list.
            return if (parcel.readInt() == 0) {
                GetValidContractData(null)
            } else {
                val size = parcel.readInt()
                // Capacity is presized to the count so the adds need no regrowth; a negative count
                // makes the ArrayList constructor throw.
                val list = ArrayList<ContractListData>(size)
                var i = 0
                while (i != size) {
                    list.add(GetValidContractData.ContractListData.CREATOR.createFromParcel(parcel))
                    i++
                }
                GetValidContractData(list)
            }
        }

        override fun newArray(size: Int): Array<GetValidContractData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The retention offer of a contract card on the subscription management screen: a discount
 * (rewardType 1, discount text and type) or a price (rewardType 2, in hundredths), with its
 * badge title, value, label and card image. rewardType 0 means no offer.
 */
data class ContractRetentionReward(
    @SerializedName("reward_type")
    val rewardType: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("label")
    val label: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("price")
    val price: Long = 0L,
    @SerializedName("discount")
    val discount: Discount = Discount(),
) : Parcelable {
    /**
     * Discount is not Parcelable itself; its two fields are written flat after price and rebuilt
     * into a new Discount on read.
     */
    data class Discount(
        @SerializedName("discount_text")
        val discountText: String = "",
        @SerializedName("discount_type")
        val discountType: Int = 0,
    )

    override fun describeContents(): Int = 0

    /**
     * Eight values in order: rewardType, four strings, price, then discountText and discountType;
     * this sequence is read right after a contract's own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rewardType)
        dest.writeString(title)
        dest.writeString(value)
        dest.writeString(label)
        dest.writeString(imageUrl)
        dest.writeLong(price)
        dest.writeString(discount.discountText)
        dest.writeInt(discount.discountType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContractRetentionReward> = object : Parcelable.Creator<ContractRetentionReward> {
            // Unlike the contract reader, null strings become empty through orEmpty, matching the
            // defaults; Discount's arguments are evaluated left to right, so its text is read
            // before its type, as written.
            override fun createFromParcel(parcel: Parcel): ContractRetentionReward = ContractRetentionReward(
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readLong(),
                Discount(parcel.readString().orEmpty(), parcel.readInt()),
            )

            override fun newArray(size: Int): Array<ContractRetentionReward?> = arrayOfNulls(size)
        }
    }
}
