package app.koin.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class KoinFragmentFactory : FragmentFactory(), KoinComponent {
    override fun getKoin(): Koin = KoinComponent.a_3.a()

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Asks the container for the fragment by its class; a null result falls back to the
        // default no-argument construction.
        val instance: Fragment? = KoinComponent.a_3.a().a.d.d(null, null, Class.forName(className).kotlin) as Fragment?
        if (instance == null) {
            return super.instantiate(classLoader, className)
        }
        return instance
    }
}
