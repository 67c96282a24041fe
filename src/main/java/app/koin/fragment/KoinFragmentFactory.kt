/*
 * Lets Koin supply Fragment instances by class name, and falls back to the standard
 * FragmentFactory when Koin has no definition for that class.
 */
package app.koin.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class KoinFragmentFactory : FragmentFactory(), KoinComponent {
    override fun getKoin(): Koin = GlobalContext.get()

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Class.forName resolves the name itself, without using the supplied classLoader. An
        // unknown class name throws here, before any fallback.
        val instance: Fragment? = getKoin().getOrNull<Fragment>(Class.forName(className).kotlin)
        if (instance == null) {
            return super.instantiate(classLoader, className)
        }
        return instance
    }
}
