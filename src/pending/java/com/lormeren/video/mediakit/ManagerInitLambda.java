/*
 * Produces a value chosen by kind each time it is invoked; for kind 0 it takes the next id, builds
 * the manager, sets that id and logs it before returning it.
 */
package com.lormeren.video.mediakit;

import app.ar.ArEditorManager;

import app.analytics.Logger2;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 builds a new MTARManager (ArEditorManager). Any other kind returns a fixed message string.
 */
public final class ManagerInitLambda implements Function0 {
    public final int kind;

    public ManagerInitLambda(int i) {
        this.kind = i;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                // The post-increment hands out the current counter and advances it, so a counter
                // at 0 gives id 0 and leaves 1.
                int id = ArEditorManager.instanceCounter++;
                ArEditorManager manager = new ArEditorManager();
                manager.managerId = id;
                Logger2.d("MTARManager", "constructor initManager, " + manager.managerId);
                return manager;
            }
            default: {
                return "Ignoring popBackStack() call: FragmentManager has already saved its state";
            }
        }
    }
}
