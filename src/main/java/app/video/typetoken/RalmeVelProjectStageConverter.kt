package app.video.typetoken

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage

/** The processing stage is stored as its ordinal; a NULL column is no stage. */
object RalmeVelProjectStageConverter {

    @JvmStatic
    fun toProcessingStage(value: Int?): RalmeVelProjectProcessingStage? =
        value?.let { ordinal -> RalmeVelProjectProcessingStage.values().first { it.ordinal == ordinal } }
}
