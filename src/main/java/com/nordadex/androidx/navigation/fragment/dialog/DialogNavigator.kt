/*
 * Shows fragments as dialog layers inside one container and keeps them on the FragmentManager back
 * stack. navigate either restores a previously saved fragment back stack by entry id or builds a
 * new fragment, optionally adding a dim background fragment beneath it, and commits one
 * transaction per entry. popBackStack either saves each popped entry's fragment state by id or
 * pops it inclusively. The ids of saved stacks live in backStackIds, which navigate consumes and
 * onSaveState/onRestoreState persist across process recreation.
 */
package com.nordadex.androidx.navigation.fragment.dialog

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.AnimBuilder
import androidx.appcompat.app.AppCompatActivity
import com.nordadex.androidx.navigation.fragment.FragmentNavigator2
import com.nordadex.androidx.navigation.fragment.FragmentNode
import com.nordadex.konnect.logger.Logger

/**
 * The name under which the navigation library registers this navigator in its NavigatorProvider.
 */
@Navigator.Name("DialogNavigator")
class DialogNavigator(
    private val context: AppCompatActivity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
): FragmentNavigator2<DialogNavigator.Destination>() {

    companion object{
        private const val MODULE_TAG = "DialogNavigator"
        private const val SAVED_IDS = "com.nordadex.androidx.navigation.fragment.dialog.SAVED_IDS"
    }

    /**
     * Entry ids whose fragment back stacks were saved by popBackStack with savedState; navigate
     * removes an id when it restores that stack.
     */
    private val backStackIds = mutableSetOf<String?>()

    override fun createDestination(): Destination {
        return Destination(this@DialogNavigator)
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?,
    ) {
        // A transaction committed after the FragmentManager has saved its state throws, so the
        // whole navigation is logged and skipped.
        if(fragmentManager.isStateSaved){
            Logger.DEFAULT.info(MODULE_TAG) { SavedStateNavigateIgnored().invoke().toString() }
            return
        }

        entries.forEach { backStackEntry ->
            val dstJustPopped = state.backStack.value.isEmpty()
            // Restore needs options with restoreState, a non-empty back stack and a saved id;
            // remove both tests and consumes the id, so a second navigation to it builds a new
            // fragment.
            if(navOptions != null
                && !dstJustPopped
                && navOptions.shouldRestoreState()
                && backStackIds.remove(backStackEntry.id)){
                fragmentManager.restoreBackStack(backStackEntry.id)
                state.push(backStackEntry)
            }else{
                val destination = backStackEntry.destination as Destination
                // A leading dot makes the name relative to the app package, e.g. ".ui.Foo" in
                // package "com.app" becomes "com.app.ui.Foo".
                val className = if(destination.getClassName()[0] == '.'){
                    context.packageName + destination.getClassName()
                }else{
                    destination.getClassName()
                }
                val fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, className)
                // Null or any other Extras fails with IllegalArgumentException; past this line
                // navigatorExtras is smart-cast to DialogNavigatorExtras.
                require(navigatorExtras is DialogNavigatorExtras)
                val args = Bundle()
                args.putAll(backStackEntry.arguments)
                // Entry arguments are copied first, so this key overrides an entry argument of the
                // same name.
                args.putBoolean("cancelable", navigatorExtras.cancelable)
                fragment.arguments = args

                // 优先使用 Extras 设置的，如果没有设置则使用 Node 中定义的;
                val nodeAnim = destination.animBuilder
                // Each animation falls back to 0 (none) when both sources hold -1; otherwise the
                // extras value wins unless it is -1, e.g. extras.exit -1 and node exit R.anim.x
                // gives R.anim.x.
                var enter = 0
                var exit = 0
                var popEnter = 0
                var popExit = 0
                if(navigatorExtras.animBuilder.enter != -1 || nodeAnim.enter != -1){
                    enter = if(navigatorExtras.animBuilder.enter != -1) navigatorExtras.animBuilder.enter else nodeAnim.enter
                }
                if(navigatorExtras.animBuilder.exit != -1 || nodeAnim.exit != -1){
                    exit = if(navigatorExtras.animBuilder.exit != -1) navigatorExtras.animBuilder.exit else nodeAnim.exit
                }
                if(navigatorExtras.animBuilder.popEnter != -1 || nodeAnim.popEnter != -1){
                    popEnter = if(navigatorExtras.animBuilder.popEnter != -1) navigatorExtras.animBuilder.popEnter else nodeAnim.popEnter
                }
                if(navigatorExtras.animBuilder.popExit != -1 || nodeAnim.popExit != -1){
                    popExit = if(navigatorExtras.animBuilder.popExit != -1) navigatorExtras.animBuilder.popExit else nodeAnim.popExit
                }

                fragmentManager.beginTransaction().run {
                    // 优先使用 Extras 设置的，如果没有设置则使用 Node 中定义的
                    val nodeBackground = destination.backgroundBuilder
                    // The extras background is used only when its dismissed flag is set; otherwise
                    // the destination's own flags apply.
                    val background = if(navigatorExtras.backgroundBuilder.dismissed) navigatorExtras.backgroundBuilder else nodeBackground
                    // 安全的显示背景
                    val showBackground = if(background.dismissed) background.visible else nodeBackground.visible
                    val containerId = containerId
                    if(showBackground){
                        val bg = DimBackgroundFragment().apply {
                            // The dim layer receives its dim amount through arguments rather than
                            // a setter.
                            val bundle = bundleOf("backgroundDimAmount" to 0.6f)
                            this.arguments = bundle
                        }

                        // These fades apply only to the background add; the later
                        // setCustomAnimations call replaces them for the dialog fragment.
                        setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out)
                        add(containerId, bg)
                    }

                    val previousFragment = fragmentManager.primaryNavigationFragment
                    checkNotNull(previousFragment) { "Previous primary navigation fragment must not be null." }
                    // Capping the fragment below at STARTED keeps it visible under the dialog
                    // while it leaves RESUMED; with no primary fragment checkNotNull throws
                    // IllegalStateException.
                    setMaxLifecycle(previousFragment, Lifecycle.State.STARTED)

                    setCustomAnimations(
                        enter,
                        exit,
                        popEnter,
                        popExit
                    )
                    // add fragment，push to back stack
                    add(containerId, fragment)
                    setPrimaryNavigationFragment(fragment)
                    // Tagging the transaction with the entry id lets popBackStack, saveBackStack
                    // and restoreBackStack address exactly this dialog; saving and restoring by
                    // name also require reordering to be allowed.
                    addToBackStack(backStackEntry.id)
                    setReorderingAllowed(true)
                    commit()
                }
                // commit is asynchronous, so the entry is recorded in the navigator state before
                // the fragment is actually added.
                state.push(backStackEntry)
            }
        }

    }

    override fun onRestoreState(savedState: Bundle) {
        // A bundle without the key leaves the current set untouched.
        val savedBackStackIds = savedState.getStringArrayList(SAVED_IDS)
        if(savedBackStackIds != null){
            this.backStackIds.clear()
            this.backStackIds.addAll(savedBackStackIds)
        }
    }

    override fun onSaveState(): Bundle? {
        // Returning null tells the navigation library there is nothing to save.
        return if(backStackIds.isEmpty()){
            null
        }else{
            bundleOf(SAVED_IDS to ArrayList(backStackIds))
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        if(fragmentManager.isStateSaved){
            Logger.DEFAULT.info(MODULE_TAG) { "Ignoring popBackStack() call: FragmentManager has already saved its state" }
            return
        }
        // Entries from popUpTo to the top are saved top-down; with stack [A, B, C] and popUpTo B,
        // C then B are saved, while popUpTo A also logs and skips A.
        if(savedState){
            val backStack = state.backStack.value
            // 返回栈的第一个条目不会被保存
            val first = backStack.first()
            backStack.subList(backStack.indexOf(popUpTo), backStack.size)
                .reversed()
                .forEach{
                    if(it == first){
                        Logger.DEFAULT.info(MODULE_TAG) { "FragmentManager cannot save the state of the initial destination $it" }
                    }else{
                        fragmentManager.saveBackStack(it.id)
                        backStackIds.add(it.id)
                    }
                }
        }else{
            // The inclusive flag removes popUpTo's own transaction along with every transaction
            // above it.
            fragmentManager.popBackStack(
                popUpTo.id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE,
            )
        }
        // The navigator state is updated after the fragment work, passing on whether state was
        // saved.
        state.pop(popUpTo, savedState)
    }

    /**
     * Carries per-call settings that override the destination's background and animation flags;
     * navigate requires this type.
     */
    internal class DialogNavigatorExtras(
        val cancelable: Boolean,
        val backgroundBuilder: DialogFlags,
        val animBuilder: AnimBuilder,
    ): Navigator.Extras

    /**
     * backgroundBuilder and animBuilder must be assigned before navigate reads them, or an
     * UninitializedPropertyAccessException is thrown.
     */
    class Destination: FragmentNode {
        lateinit var backgroundBuilder: DialogFlags
        lateinit var animBuilder: AnimBuilder

        constructor(fragmentNavigator: FragmentNavigator2<*>): super(fragmentNavigator)

        /**
         * Equality also compares class name, and hashCode mixes it in the same way so equal
         * destinations hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return other is Destination
                    && super.equals(other)
                    && getClassName() == other.getClassName()
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + getClassName().hashCode()
            return result
        }

    }
}
