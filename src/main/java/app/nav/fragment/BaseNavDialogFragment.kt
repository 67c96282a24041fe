/*
 * Abstract dialog fragment base that adds nothing to BaseDialogFragment.
 */
package app.nav.fragment

import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment

abstract class BaseNavDialogFragment : BaseDialogFragment()
