/*
 * Fills a JSON builder with the response media type and an ir_mode chosen from the repair params'
 * enhance value.
 */
package app.cylaro

import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import kotlinx.serialization.json.put as putNumber
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonObjectBuilder

internal class AiRepairModeBlock(
    private val params: AiRepairClient.AiRepairParams
) :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
        p1.putString("rsp_media_type", "url")
        // An enhance of 2 gives ir_mode 3. Any other value, such as 1 or 3, gives 4.
        p1.putNumber(
            "ir_mode", if (params.enhance == 2)
            3 else 4
        )
    }
}
