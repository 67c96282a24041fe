package com.lormeren.video.data.database.entity

import com.lormeren.video.R
import com.lormeren.video.data.database.entity.formula.BaseFormulaInfoEntity
import appcontext.AppContextHolder
import kotlinx.serialization.Serializable

@Serializable
class MakeUpEntity(
    var id: Long = 0
) : BaseFormulaInfoEntity<MakeUpEntity>() {

    val isNone: Boolean
        get() = mId == ID_NONE
    val isPro: Boolean
        get() = paidType == 1

    override val analyticsId: String
        get() {
            // Stripping would reduce the none entry to "MKS", so it is fixed to "MKS0".
            if (isNone) {
                return "MKS0"
            }
            // The character class strips every A, B, V, 0 and underscore, not just a prefix:
            // "BV_MKS_00000012" gives "MKS12".
            return mId.replace("[ABV0_]".toRegex(), "")
        }

    override fun onCompareLocal(localEntity: MakeUpEntity): Boolean {
        id = localEntity.id
        return super.onCompareLocal(localEntity)
    }

    companion object {
        const val ID_NONE = "BV_MKS_00000000"

        fun buildNone(): MakeUpEntity {
            return MakeUpEntity(-1).apply {
                mId = ID_NONE
                name = AppContextHolder.appContext().getString(R.string.none)
                sort = -1
                downloadState = 1
            }
        }
    }
}
