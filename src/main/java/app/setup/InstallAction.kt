/*
 * Runs one of three callbacks chosen by kind, casting the captured object and the value to the
 * types each branch needs. Kind 0 copies an HttpModule's timeouts into Ktor's HttpTimeout
 * settings, kind 1 acts on a yes or no answer on the video enhance screen, and any other kind
 * latches a Boolean state to true.
 */
package app.setup

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import io.ktor.client.plugins.HttpTimeout

class InstallAction(val captured: Any?, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val module = captured as HttpModule
                val pluginConfig = value as HttpTimeout.HttpTimeoutCapabilityConfiguration
                pluginConfig.connectTimeoutMillis = module.connectTimeout
                // readTimeout becomes the whole-request timeout and writeTimeout the socket
                // timeout.
                pluginConfig.requestTimeoutMillis = module.readTimeout
                pluginConfig.socketTimeoutMillis = module.writeTimeout
            }
            1 -> {
                val screen = captured as VideoEnhanceScreen
                val confirmed = value as Boolean
                if (confirmed) {
                    // Only the AI repair type passes repair parameters and every other type passes
                    // null, while a false answer navigates back instead.
                    screen.enhanceStateHolder.enhance(
                        if (screen.enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR)
                            screen.enhanceStateHolder.resolveAiRepairParams(screen.aiRepairStateHolder.buildEnhanceParams())
                        else null,
                        true,
                    )
                } else {
                    screen.navController.navigateUp()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val state = captured as MutableState<Boolean>
                // A false value never resets the state, so once set it stays true.
                if (value as Boolean) {
                    state.value = true
                }
            }
        }
    }
}
