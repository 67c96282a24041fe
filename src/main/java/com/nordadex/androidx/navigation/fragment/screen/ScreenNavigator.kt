/*
 * Shows screen destinations as fragment transactions in one container. For each entry, navigate
 * replaces the container's fragment and pushes the entry onto the navigator state; animations come
 * from the call's Extras or else from the destination's animBuilder. popBackStack either pops
 * FragmentManager transactions by entry id or saves them with saveBackStack. Saved ids are kept in
 * savedIds, pass through the saved-state Bundle, and are consumed when navigate restores that
 * stack.
 */
package com.nordadex.androidx.navigation.fragment.screen

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.AnimBuilder
import androidx.appcompat.app.AppCompatActivity
import com.nordadex.androidx.navigation.fragment.FragmentNavigator2
import com.nordadex.androidx.navigation.fragment.FragmentNode
import com.nordadex.androidx.navigation.fragment.dialog.SavedStateNavigateIgnored
import com.nordadex.konnect.logger.Logger

/**
 * The NavController registers and looks up this navigator under the name "ScreenNavigator".
 */
@Navigator.Name("ScreenNavigator")
class ScreenNavigator(
    val context: AppCompatActivity,
    val fragmentManager: FragmentManager,
    val containerId: Int
) : FragmentNavigator2<ScreenNavigator.Destination>() {
    /**
     * Per-call navigation extras: shared element views with their transition names, and animations
     * that take priority over the destination's own.
     */
    class Extras(sharedElements: LinkedHashMap<View, String>, val animBuilder: AnimBuilder) : Navigator.Extras {
        val sharedElements: Map<View, String> = sharedElements
    }

    /**
     * Equal only to another Destination with equal base fields and the same class name; hashCode
     * mixes in the class name to match.
     */
    class Destination(navigator: FragmentNavigator2<*>) : FragmentNode(navigator) {
        lateinit var animBuilder: AnimBuilder

        override fun equals(other: Any?): Boolean {
            return other != null && other is Destination && super.equals(other) && getClassName() == other.getClassName()
        }

        override fun hashCode(): Int {
            return super.hashCode() * 31 + getClassName().hashCode()
        }
    }

    /**
     * Holds the ids of back stack entries whose fragment state popBackStack stored with
     * saveBackStack; navigate removes an id when it restores that entry.
     */
    val savedIds = LinkedHashSet<String>()

    /**
     * Starts with a fresh AnimBuilder; ScreenBuilder.build replaces it with the merged defaults.
     */
    override fun createDestination(): Destination {
        return Destination(this).also {
            it.animBuilder = AnimBuilder()
        }
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // Committing after the FragmentManager has saved its state would throw, so the whole call
        // is dropped and only logged.
        if (fragmentManager.isStateSaved) {
            Logger.DEFAULT.info("ScreenNavigator") {
                SavedStateNavigateIgnored().invoke().toString()
            }
            return
        }
        entries.forEach { entry ->
            val backStack = state.backStack.value
            // An empty back stack means this is the very first screen.
            val initialNavigation = backStack.isEmpty()
            // Restores only an entry whose id popBackStack saved earlier; remove() both checks and
            // consumes the id, so each save is restored at most once.
            val restoreState = navOptions != null && !initialNavigation &&
                    navOptions.shouldRestoreState() && savedIds.remove(entry.id)
            if (restoreState) {
                val id = entry.id
                fragmentManager.restoreBackStack(id)
                state.push(entry)
            } else {
                val destination = entry.destination as Destination
                val arguments = entry.arguments
                // A class name starting with '.' is relative to the app package, e.g.
                // ".home.HomeScreen" in package "com.example.app" becomes
                // "com.example.app.home.HomeScreen".
                val className = if (destination.getClassName()[0] == '.') {
                    context.packageName + destination.getClassName()
                } else {
                    destination.getClassName()
                }
                val fragment = fragmentManager.fragmentFactory.instantiate(
                    context.classLoader,
                    className
                )
                fragment.arguments = arguments
                val sharedElements = navigatorExtras is Extras
                val externalExtras = if (sharedElements) {
                    navigatorExtras as Extras
                } else {
                    null
                }
                val externalBuilder = externalExtras?.animBuilder
                val defaultBuilder = destination.animBuilder
                // Each of the four ids is resolved in turn: the call's Extras, then the
                // destination's animBuilder, then 0, with -1 meaning unset at each step. For
                // example, Extras enter -1 with destination enter 7 gives 7, and two -1 values
                // give 0, meaning no animation.
                val enter = (externalBuilder?.enter ?: -1).let {
                    if (it == -1) {
                        defaultBuilder.enter
                    } else {
                        it
                    }
                }.let {
                    if (it == -1) {
                        0
                    } else {
                        it
                    }
                }
                val exit = (externalBuilder?.exit ?: -1).let {
                    if (it == -1) {
                        defaultBuilder.exit
                    } else {
                        it
                    }
                }.let {
                    if (it == -1) {
                        0
                    } else {
                        it
                    }
                }
                val popEnter = (externalBuilder?.popEnter ?: -1).let {
                    if (it == -1) {
                        defaultBuilder.popEnter
                    } else {
                        it
                    }
                }.let {
                    if (it == -1) {
                        0
                    } else {
                        it
                    }
                }
                val popExit = (externalBuilder?.popExit ?: -1).let {
                    if (it == -1) {
                        defaultBuilder.popExit
                    } else {
                        it
                    }
                }.let {
                    if (it == -1) {
                        0
                    } else {
                        it
                    }
                }
                val ft = fragmentManager.beginTransaction()
                ft.setCustomAnimations(enter, exit, popEnter, popExit)
                ft.replace(containerId, fragment)
                ft.setPrimaryNavigationFragment(fragment)
                val destId = destination.id
                // Single top applies when the options ask for it and the current top entry already
                // shows this destination id.
                val singleTop: Boolean = navOptions != null && !initialNavigation &&
                        navOptions.shouldLaunchSingleTop() && backStack.last().destination.id == destId
                var isAdded: Boolean
                // The first screen gets no back stack record, so a FragmentManager pop never
                // removes it; it is still pushed to state.
                if (initialNavigation) {
                    isAdded = true
                } else if (!singleTop) {
                    ft.addToBackStack(entry.id)
                    isAdded = true
                } else {
                    // With more than one entry, the transaction named entry.id is popped and this
                    // one is recorded under the same name; state is not pushed.
                    if (backStack.size > 1) {
                        fragmentManager.popBackStack(
                            entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        ft.addToBackStack(entry.id)
                    }
                    isAdded = false
                }
                if (sharedElements) {
                    externalExtras!!.sharedElements.forEach { (view, name) ->
                        ft.addSharedElement(view, name)
                    }
                }
                // Reordering is allowed so the FragmentManager can optimise the transaction, which
                // shared element transitions need.
                ft.setReorderingAllowed(true)
                ft.commit()
                if (isAdded) {
                    state.push(entry)
                }
            }
        }
    }

    override fun onRestoreState(savedState: Bundle) {
        // A bundle without the key leaves savedIds untouched; otherwise its list replaces savedIds
        // entirely.
        val savedIdsArrayList = savedState.getStringArrayList(
            "com.nordadex.androidx.navigation.fragment.scene.SAVED_IDS"
        ) ?: return
        savedIds.clear()
        savedIds.addAll(savedIdsArrayList)
    }

    override fun onSaveState(): Bundle? {
        val savedIdsPair = "com.nordadex.androidx.navigation.fragment.scene.SAVED_IDS" to ArrayList(savedIds)
        if (savedIds.isEmpty()) {
            return null
        }
        return bundleOf(savedIdsPair)
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        // Same guard as navigate: after state saving, the pop is ignored and the navigator state
        // is left unchanged.
        if (fragmentManager.isStateSaved) {
            Logger.DEFAULT.info("ScreenNavigator") {
                "Ignoring popBackStack() call: FragmentManager has already saved its state"
            }
            return
        }
        // With savedState, each entry from popUpTo to the top is saved, top first, through
        // saveBackStack, and its id is kept in savedIds. The bottom entry is only logged, since
        // the FragmentManager cannot save it.
        if (savedState) {
            val backStack = state.backStack.value
            val firstEntry = backStack.first()
            backStack.subList(backStack.indexOf(popUpTo), backStack.size)
                .reversed().forEach { entry ->
                    if (entry == firstEntry) {
                        Logger.DEFAULT.info("ScreenNavigator") {
                            "FragmentManager cannot save the state of the initial destination $entry"
                        }
                    } else {
                        fragmentManager.saveBackStack(entry.id)
                        savedIds.add(entry.id)
                    }
                }
        } else {
            // Without savedState, the FragmentManager pops back to and including the transaction
            // named popUpTo.id.
            fragmentManager.popBackStack(popUpTo.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        state.pop(popUpTo, savedState)
    }
}
