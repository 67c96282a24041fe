/*
 * Ties gid behaviour to app visibility: network use follows visibility, and each visible event
 * asks the server to check for a refresh, with gid sync started on the first one only.
 */
package gid

import android.app.Application
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.gid.MainGidServer
import com.renvozo.library.analytics.gid.core.GidHelper

class AppVisibilityListener(application: Application, val server: MainGidServer) : ActivityLifecycleFactory.AppVisibleCallback {

    /**
     * Cleared by the first visible event, so startGidSync runs once per listener.
     */
    private var startPending = true

    override fun onAppVisibleChange(isVisible: Boolean) {
        GidHelper.setNetworkEnabled(isVisible)
        if (isVisible) {
            server.checkRefresh(false)
            if (startPending) {
                startPending = false
                server.startGidSync()
            }
        }
    }
}
