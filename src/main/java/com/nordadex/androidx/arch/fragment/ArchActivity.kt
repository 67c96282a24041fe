package com.nordadex.androidx.arch.fragment

import appcontext.AppContextHolder
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.nordadex.androidx.arch.core.splash.SplashModule
import com.nordadex.androidx.navigation.fragment.NavGraphInitializer
import com.nordadex.androidx.navigation.fragment.NavGraphBuilder
import app.navigation2.NavModuleInstaller
import com.lormeren.video.R

/**
 * **ArchActivity**
 *
 * <p> the base class of activity.</p>
 *
 */
abstract class ArchActivity : AppCompatActivity() {

    private val navigationBuilder : (NavGraphBuilder) -> Unit

    init {
        // Read at construction, so the navigation module must be registered before any ArchActivity
        // is created, or the cast throws.
        val module = AppContextHolder.modules()[NavModuleInstaller::class.java] as NavModuleInstaller
        navigationBuilder = module.navGraphBuilder
    }

    /**
     * Subclasses may override this to supply another graph builder.
     */
    open fun getNavigationBuilder() = navigationBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        // SplashModule must be registered, and its install must come before super.onCreate.
        val module = AppContextHolder.modules()[SplashModule::class.java] as SplashModule
        module.install(this)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_main)
        val builder = getNavigationBuilder()
        // host the navigation graph in a NavHostFragment and build the graph once it is attached
        val navHostFragment = ScreenNavHostFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment, navHostFragment, "NavHostFragment")
        transaction.setPrimaryNavigationFragment(navHostFragment)
        // The graph is built only after the NavHostFragment is attached by this commit.
        transaction.runOnCommit(NavGraphInitializer(navHostFragment, this, builder))
        transaction.commit()
        // Runs the commit now, so the graph exists before onCreate returns.
        supportFragmentManager.executePendingTransactions()
    }

}

/**
 * The graph's screens and dialogs go through NavGraphBuilder's ScreenNavigator and DialogNavigator only; the stock
 * FragmentNavigator is left out, as its back-stack listener refuses their fragments on every forward navigation.
 * System back therefore goes to the NavController, which pops through those navigators and keeps its back stack.
 */
class ScreenNavHostFragment : NavHostFragment() {
    override fun onCreateNavHostController(navHostController: NavHostController) {
        navHostController.setOnBackPressedDispatcher(requireActivity().onBackPressedDispatcher)
    }
}
