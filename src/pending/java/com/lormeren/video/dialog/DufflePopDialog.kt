package com.lormeren.video.dialog

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicDialog
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * 用于展示Duffle弹窗
 */
class DufflePopDialog : BasicDialog() {

    /**
     * Route that binds the "duffle_pop_dialog" path to this dialog for navigation.
     */
    class DufflePopDialogCompanion(path: String) : DialogDestination2<DufflePopDialog>(path)

    companion object {
        val ROUTE = DufflePopDialogCompanion("duffle_pop_dialog")
    }

    /**
     * Not synchronized: the first access must not happen from more than one thread at a time.
     */
    val stateHolder3: DufflePopStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            DufflePopStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null
        )
    }

    /**
     * Sets "isPositive" to false before allowing the cancel, so a cancelled dialog reports a
     * negative result.
     */
    override fun canCancel(): Boolean {
        setResult(false, "isPositive")
        return  true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreateView(): @Composable () -> Unit {
        return { DufflePopContent(this)() }
    }
}
