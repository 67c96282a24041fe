/*
 * An AppModule with no declared dependencies whose install just delegates to the interface's
 * default, holding a NavGraphSetup reference.
 */
package app.navigation2

import android.content.Context

import app.cylaro.NavGraphSetup
import appmodule.AppModule

class NavModuleInstaller(val navGraphBuilder: NavGraphSetup) : AppModule {
    override val dependencies: List<Class<out AppModule>>
        get() = emptyList()

    override fun install(context: Context) {
        super.install(context)
    }
}
