// Stand-in for the native filter kernel's library loader (com.renvozo.core.MTFilterKernelConfigJNI,
// part of the filter engine that no registry serves). Loads its libraries through MTSoloader.
package com.renvozo.core;

import com.renvozo.mtsoloader.MTSoloader;

public class MTFilterKernelConfigJNI {
    public static void loadLibrary() {
        MTSoloader.loadLibrary("c++_shared");
        MTSoloader.loadLibrary("mttypes");
        MTSoloader.loadLibrary("mtfilterkernel");
    }
}
