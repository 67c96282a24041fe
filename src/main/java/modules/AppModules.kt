package modules

import app.devil.DevilModule
import app.devil.devilModule

/** The app's module registry as the devil tools read it. */
object AppModules {

    @JvmStatic
    fun getDevilModule(): DevilModule = devilModule

    /** DevilModule is built with its enabled flag fixed to false, so the devil tools stay off. */
    @JvmStatic
    val isDevilEnabled: Boolean
        get() = false
}
