/*
 * Abstract screen fragment base that adds nothing to ScreenFragment.
 */
package app.nav.fragment

import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment

abstract class BaseNavScreenFragment : ScreenFragment()
