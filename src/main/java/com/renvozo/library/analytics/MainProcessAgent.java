package com.renvozo.library.analytics;

import com.renvozo.library.analytics.base.contract.Gid;
import com.renvozo.library.analytics.gid.GidServer;

/**
 * The agent of the app's main process: besides recording events it runs the gid service, which
 * tells the app's gid listener about changes.
 */
class MainProcessAgent extends AbsTeemoClient {

    MainProcessAgent(Teemo.Config config) {
        super(config, true);
        final GidChangedListener listener = config.mGidChangedListener;
        Gid.GidChangedCallback callback = listener == null ? null : new Gid.GidChangedCallback() {
            @Override
            public void onGidChanged(Gid.GidModel model) {
                if (model == null) {
                    listener.onGidChanged("", 0);
                } else {
                    listener.onGidChanged(model.getId(), model.getStatus());
                }
            }
        };
        GidServer.INSTANCE.setup(config.mApplication)
                .setCoreConfig(teemoContext)
                .setGidChangedCallback(callback)
                .setBaseModuleLogConsoleLevel(config.mBaseModuleLogConsoleLevel)
                .setKeys(config.mAppKey, config.mRsaKey, config.mEncryptVersion)
                .start();
    }
}
