package com.renvozo.library.analytics;

/**
 * The agent of the app's other processes: it records events into the main process's event store;
 * the gid comes from the main process.
 */
class BaseModeClient extends AbsTeemoClient {

    BaseModeClient(Teemo.Config config) {
        super(config, false);
    }
}
