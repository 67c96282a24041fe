/*
 * Swaps the fragment in the editor's tab container to match the selected tab, but only when the
 * observed lifecycle event is ON_RESUME. On each call it reads three Compose states and compares
 * the selected tab's tag with the one recorded in the shared TabFragmentState. If the tab changed,
 * it removes the current fragment, then finds or creates the new one and shows or adds it. It
 * updates that state in place with the fragment and its info.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.State
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.tab.EditTabListener
import com.lormeren.video.business.editor.tab.FragmentInfo
import com.lormeren.video.business.editor.tab.TabFragmentState
import logging.LoggerProvider
import app.log.logWithStackTrace
import app.ui.BaseImmersiveFragment

class CoverTabFragmentSwitcher(
    private val lifecycleEvent: State<Lifecycle.Event?>,
    private val tabState: State<TabFragmentState>,
    private val tabSelection: State<EditorTab?>
) : Function1<FragmentContainerView, Unit> {

    override fun invoke(it: FragmentContainerView) {
        if (lifecycleEvent.value == Lifecycle.Event.ON_RESUME) {
            val tabFragmentState = tabState.value
            var fragmentInfo: FragmentInfo? = null
            // A tab without a fragment class gives null info, so the old fragment is removed and
            // nothing replaces it.
            if (tabSelection.value?.fragmentClass != null) {
                fragmentInfo = FragmentInfo(
                    tabSelection.value!!.tag,
                    tabSelection.value!!.fragmentClass!!
                )
            }
            val fragmentManager = tabFragmentState.fm
            val oldFragmentInfo = tabFragmentState.fragmentInfo
            // Equal tags mean the tab is already shown. A null on either side falls through, so a
            // first selection or a deselection still runs.
            if (fragmentInfo != null && oldFragmentInfo != null && oldFragmentInfo.tag == fragmentInfo.tag) {
                // if nothing changed, return immediately;
                return
            }
            val oldFragment =
                tabFragmentState.fragment
            if (oldFragment != null) {
                val transaction = fragmentManager.beginTransaction()
                (oldFragment as? EditTabListener)?.onConfirm()
                transaction.remove(oldFragment)
                // Committing now finishes the removal before the lookup below. Allowing state loss
                // lets it run even after state is saved.
                transaction.commitNowAllowingStateLoss()
                tabFragmentState.fragment = null
                tabFragmentState.fragmentInfo = null
            }
            if (fragmentInfo != null) {
                val tag = fragmentInfo.tag
                tabFragmentState.fragmentInfo = fragmentInfo
                var fragment =
                    fragmentManager.findFragmentByTag(tag)
                if (fragment == null) {
                    try {
                        fragment = fragmentInfo.fgClazz.newInstance()
                    } catch (e: IllegalAccessException) {
                        // On either reflection failure the fragment stays null, so nothing is
                        // added, though fragmentInfo was already recorded above.
                        LoggerProvider.current().logWithStackTrace("FragmentHelper", null, e)
                    } catch (e: InstantiationException) {
                        LoggerProvider.current().logWithStackTrace("FragmentHelper", null, e)
                    }
                }
                val tabFragment =
                    fragment as BaseImmersiveFragment?
                tabFragmentState.fragment = tabFragment
                if (tabFragment != null) {
                    // An attached fragment is only shown; otherwise it is added into
                    // edit_action_fragment under its tag, then onReset runs either way.
                    if (tabFragment.isAdded) {
                        fragmentManager.beginTransaction()
                            .show(tabFragment)
                            .commitNowAllowingStateLoss()
                    } else {
                        fragmentManager.beginTransaction()
                            .add(
                                R.id.edit_action_fragment,
                                tabFragment, tag
                            )
                            .commitNowAllowingStateLoss()
                    }
                    (tabFragment as? EditTabListener)?.onReset()
                }
            }
        }
    }
}
