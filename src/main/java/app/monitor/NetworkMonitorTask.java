/*
 * Runs once at startup on the executor. It first settles the GDPR flag, and inside that area it
 * registers nothing at all. Otherwise it tracks the network type: below API 28 with a connectivity
 * broadcast receiver, from API 28 on with a default network callback, each registered only while
 * its SdkState field is still null. It then registers a GidReceiver with the local broadcast
 * manager for the three gid and A/B test actions.
 */
package app.monitor;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class NetworkMonitorTask implements Runnable {
    public final Application app;

    public NetworkMonitorTask(Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        SdkState.initGdpr(app);
        if (SdkState.inGdpr != null && (SdkState.inGdpr)) {
            return;   // 在欧盟地区,不监控
        }
        if (app != null) {
            if (Build.VERSION.SDK_INT < 28) {
                if (SdkState.networkReceiver == null) {
                    SdkState.networkReceiver = new SdkState.NetworkReceiver();
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    app.registerReceiver(SdkState.networkReceiver, filter);
                }
            } else {
                if (SdkState.networkCallback == null) // 安卓9以上使用NetworkCallback监听网络变化
                {
                    SdkState.networkCallback = new SdkState.NetworkChangeCallback(app.getApplicationContext());
                    // A failed registration is ignored, but the callback stays stored in SdkState,
                    // so later runs do not try to register it again.
                    try {
                        ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(SdkState.networkCallback);
                    } catch (Exception e) {
                    }
                }
            }
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvozo.library.abtesting.ACTION_ABTESTING_INFO");
        filter.addAction("T_GID_INFO_CHANGED_EVENT");
        filter.addAction("com.renvozo.library.analytics.gid.GID_INFO_CHANGED");
        // This registration has no null guard, so each run adds another receiver; local broadcasts
        // stay inside this process.
        LocalBroadcastManager.getInstance(app).registerReceiver(new SdkState.GidReceiver(), filter);

    }
}
