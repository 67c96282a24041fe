/*
 * Describes an AppModule with a version and a window config, and with no module dependencies.
 * Equality uses version and windowConfig, while hashCode and toString also include fixed
 * isEnabled=false and summonOnShake=true values.
 */
package app.devil

import appmodule.AppModule

class DevilModule(
    @JvmField val version: Int,
    @JvmField val windowConfig: DevilWindowConfig
) : AppModule {

    override fun dependencies(): List<Class<out AppModule>> {
        return emptyList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DevilModule) return false
        return version == other.version && windowConfig == other.windowConfig
    }

    /**
     * The constant terms are the same for every instance, so objects that are equal still get
     * equal hashes.
     */
    override fun hashCode(): Int {
        // isEnabled 固定为 false，summonOnShake（摇一摇召唤）固定为 true
        var result = false.hashCode()
        result = result * 31 + version.hashCode()
        result = result * 31 + true.hashCode()
        return result * 31 + windowConfig.hashCode()
    }

    override fun toString(): String {
        return "DevilModule(isEnabled=false, version=$version, summonOnShake=true, windowConfig=$windowConfig)"
    }
}
