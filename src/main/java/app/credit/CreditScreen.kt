package app.credit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.tab.facial.FacialMiscAction
import com.lormeren.video.business.bodytune.BodyTuneActionFunction
import com.lormeren.video.business.save.SubscribeActionThunk
import com.lormeren.video.composable.CallbackAction
import com.renvozo.library.mtsubxml.api.SwitchableAction
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

class CreditScreen : BasicScreen() {
    override fun onCreateView(): @Composable () -> Unit {
        return {
            // The token starts as null and survives recomposition. SwitchableAction holds this
            // same state, so any value written to it reaches selectableText on the next recomposition.
            val token = remember {
                mutableStateOf<String?>(null)
            }
            DebugFunctionPage(
                onBackButtonClick = remember(this) { FacialMiscAction(this, 2) },
                selectableText = token.value,
                onFunctionPriceClick = remember(this) { SwitchableAction(1, this, token) },
                onCreditPurchaseH5Click = remember(this) { OpenCreditWebAction(this) },
                onCreditPurchaseHalfWindowClick = remember(this) { BodyTuneActionFunction(this, 1) },
                onCreditHistoryClick = remember(this) { CallbackAction(this, 1) },
                onFusedMemberPageClick = remember(this) { SubscribeActionThunk(this, 2) })
        }
    }

    /**
     * The companion is the screen's destination (NavGraphSetup registers the screen with it), and
     * route names the same object, so a single route with the path "devil_demo" is shared by all
     * callers.
     */
    companion object : CreditScreenRoute("devil_demo") {
        @JvmField val route: CreditScreenRoute = this
    }

    open class CreditScreenRoute(path: String) : ScreenDestination<CreditScreen>(path)
}
