/*
 * Models the retention decision, which Gson reads from JSON through the annotated keys. The nested
 * RetentionReward and its Gift are Parcelable. RetentionReward writes its own fields and inlines
 * the gift's fields in the middle, and its creator reads them back in exactly that order, handing
 * the gift part to Gift.CREATOR. The outer class is not Parcelable and compares all six of its
 * fields.
 */
package billing.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetentionJudgeData {
    @SerializedName("show_retention")
    var showRetention = false

    @SerializedName("is_second_retention")
    var isSecondRetention = false

    /**
     * retentionReward, hitAbCode and retentionId are lateinit, so equals, hashCode and toString
     * throw UninitializedPropertyAccessException if any of them has not been set by Gson or a
     * caller.
     */
    @SerializedName("retention_reward")
    lateinit var retentionReward: RetentionReward

    @SerializedName("is_hit_ab")
    var isHitAb = 0

    @SerializedName("hit_ab_code")
    lateinit var hitAbCode: String

    @SerializedName("retention_id")
    lateinit var retentionId: String

    /**
     * As a data class, its equals and hashCode cover all fourteen constructor values, including
     * the nested Gift; rewardAmount compares by the boxed Number's own equals, so an Int 0 and a
     * Double 0.0 differ.
     */
    data class RetentionReward(
        @SerializedName("reward_type")
        val rewardType: Int,

        @SerializedName("gift")
        val gift: Gift,

        @SerializedName("reward_amount")
        val rewardAmount: Number,

        @SerializedName("reward_amount_sign")
        var rewardAmountSign: String,

        @SerializedName("coupon_url")
        val couponUrl: String,

        @SerializedName("icon_url")
        val iconUrl: String,

        @SerializedName("pop_ups_url")
        val popUpsUrl: String,

        @SerializedName("coupon_desc")
        val couponDesc: String,

        @SerializedName("common_desc")
        val commonDesc: String,

        @SerializedName("gift_suffix")
        val giftSuffix: String,

        @SerializedName("extra_desc")
        val extraDesc: String,

        @SerializedName("hit_ab_code")
        val hitAbCode: String,

        @SerializedName("retention_id")
        var retentionId: String,

        @SerializedName("is_second_retention")
        var isSecondRetention: Boolean
    ) : Parcelable {

        /**
         * Gives every field a zero, empty or false default and a default Gift; Gson uses a
         * no-argument constructor when one exists, so keys missing from the JSON keep these
         * values.
         */
        constructor() : this(0, Gift(), 0, "", "", "", "", "", "", "", "", "", "", false)

        /**
         * This write order is the parcel format: the rewardType int, then the gift's four values,
         * then rewardAmount and so on. The creator reads the same sequence, so adding or moving a
         * field needs the same change in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(rewardType)
            gift.writeToParcel(dest, flags)
            // Parcel has no generic Number writer, so the amount goes in as Serializable and the
            // reader casts it back to Number.
            dest.writeSerializable(rewardAmount)
            dest.writeString(rewardAmountSign)
            dest.writeString(couponUrl)
            dest.writeString(iconUrl)
            dest.writeString(popUpsUrl)
            dest.writeString(couponDesc)
            dest.writeString(commonDesc)
            dest.writeString(giftSuffix)
            dest.writeString(extraDesc)
            dest.writeString(hitAbCode)
            dest.writeString(retentionId)
            // The Boolean is stored as 1 or 0 and read back as true for any non-zero int.
            dest.writeInt(if (isSecondRetention) 1 else 0)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "RetentionReward(reward_type=$rewardType, gift=$gift, reward_amount=$rewardAmount, reward_amount_sign=$rewardAmountSign, coupon_url=$couponUrl, icon_url=$iconUrl, pop_ups_url=$popUpsUrl, coupon_desc=$couponDesc, common_desc=$commonDesc, gift_suffix=$giftSuffix, extra_desc=$extraDesc, hit_ab_code=$hitAbCode, retention_id=$retentionId, is_second_retention=$isSecondRetention)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RetentionReward> = RetentionRewardCreator()
        }

        data class Gift(
            @SerializedName("gift_id")
            val giftId: Number,

            @SerializedName("gift_name")
            val giftName: String,

            @SerializedName("sub_period")
            val subPeriod: Int,

            @SerializedName("sub_period_duration")
            val subPeriodDuration: String
        ) : Parcelable {

            constructor() : this(0, "", 0, "")

            /**
             * Written inline inside the RetentionReward parcel, so this order must match
             * Gift.CREATOR, which RetentionRewardCreator calls partway through its reads.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeSerializable(giftId)
                dest.writeString(giftName)
                dest.writeInt(subPeriod)
                dest.writeString(subPeriodDuration)
            }

            override fun describeContents() = 0

            override fun toString(): String {
                return "Gift(gift_id=$giftId, gift_name=$giftName, sub_period=$subPeriod, sub_period_duration=$subPeriodDuration)"
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Gift> {
                    // Each string is read with !!, so a null written for giftName or
                    // subPeriodDuration fails here with NullPointerException.
                    override fun createFromParcel(source: Parcel): Gift {
                        return Gift(
                            source.readSerializable() as Number,
                            source.readString()!!,
                            source.readInt(),
                            source.readString()!!
                        )
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Gift>(size)
                }
            }
        }

        class RetentionRewardCreator : Parcelable.Creator<RetentionReward> {
            /**
             * Reads in writeToParcel order: the rewardType int, the gift through Gift.CREATOR, the
             * Serializable amount, ten strings, then the int flag; a null string in the parcel
             * throws NullPointerException at its !!.
             */
            override fun createFromParcel(parcelIn: Parcel): RetentionReward {
                return RetentionReward(
                    parcelIn.readInt(),
                    Gift.CREATOR.createFromParcel(parcelIn),
                    parcelIn.readSerializable() as Number,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RetentionReward?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares every field, with retentionReward going through the data-class equality of
     * RetentionReward and Gift.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetentionJudgeData) return false

        if (showRetention != other.showRetention) return false
        if (isSecondRetention != other.isSecondRetention) return false
        if (retentionReward != other.retentionReward) return false
        if (isHitAb != other.isHitAb) return false
        if (hitAbCode != other.hitAbCode) return false
        if (retentionId != other.retentionId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = showRetention.hashCode()
        result = 31 * result + isSecondRetention.hashCode()
        result = 31 * result + retentionReward.hashCode()
        // isHitAb is already an Int, so it is added to the hash directly instead of through
        // hashCode().
        result = 31 * result + isHitAb
        result = 31 * result + hitAbCode.hashCode()
        result = 31 * result + retentionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "RetentionJudgeData(show_retention=$showRetention, is_second_retention=$isSecondRetention, retention_reward=$retentionReward, is_hit_ab=$isHitAb, hit_ab_code=$hitAbCode, retention_id=$retentionId)"
    }
}
