/*
 * Bundles the six service configurations into one app module that declares no dependencies and
 * only passes install to the inherited step.
 */
package app.config

import android.content.Context
import appmodule.AppModule

data class ConfigModule(
    val enhance: EnhanceConfig,
    val removeWatermark: RemoveWatermarkConfig,
    val classification: ClassificationConfig,
    val fenbetix: FenbetixConfig,
    val amazonS3: S3Config,
    val removeBg: RemoveBgConfig
) : AppModule {
    override fun dependencies(): List<Class<out AppModule>> {
        return emptyList()
    }

    override fun install(context: Context) {
        super.install(context)
    }

    // The module is never in debug mode; the constant flag still takes part in hashCode and toString.
    override fun hashCode(): Int {
        // Seeds the hash with the hash of false, then folds in each config with the usual
        // multiply-by-31 step, in declaration order.
        var result = false.hashCode()
        result = result * 31 + enhance.hashCode()
        result = result * 31 + removeWatermark.hashCode()
        result = result * 31 + classification.hashCode()
        result = result * 31 + fenbetix.hashCode()
        result = result * 31 + amazonS3.hashCode()
        // The order of these steps changes the hash value but not equality, which the data class
        // still derives from the six properties.
        return result * 31 + removeBg.hashCode()
    }

    override fun toString(): String {
        // The text for each field comes from its nested data class's own toString.
        return "ConfigModule(isDebug=false, enhance=" + enhance + ", removeWatermark=" + removeWatermark +
            ", classification=" + classification + ", fenbetix=" + fenbetix + ", amazonS3=" + amazonS3 +
            ", removeBg=" + removeBg + ")"
    }
}
