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
            // The none entry is fixed to "MKS0".
            if (isNone) {
                return "MKS0"
            }
            // The character class strips every A, B, V and underscore, plus the zeros padding the number:
            // "BV_MKS_00000012" gives "MKS12".
            return mId.replace("[ABV_]|(?<=_)0+(?=\\d)".toRegex(), "")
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
