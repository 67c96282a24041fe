/*
 * Loads a fixed list of native libraries through MTSoloader when the class initialises, and offers
 * a helper that runs a native call, reloading those libraries and retrying once on
 * UnsatisfiedLinkError.
 */
package com.renvozo.core.magicpen;

import com.renvozo.mtsoloader.MTSoloader;

public class NativeBaseClass {

	public static void trySyncRunNativeMethod(Runnable runnable) {
		try {
			runnable.run();
		} catch (UnsatisfiedLinkError e) {
			// reload the native libraries and retry once
			loadMagicPenLibrary();
			// A second failure is not caught and reaches the caller.
			runnable.run();
		}
	}

	/**
	 * Each load has its own try so one failure does not stop the later ones; errors are only
	 * printed.
	 */
	private static void loadMagicPenLibrary() {
		try {
			MTSoloader.loadLibrary("c++_shared");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			MTSoloader.loadLibrary("Type");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			MTSoloader.loadLibrary("mttypes");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			MTSoloader.loadLibrary("MTAiInterface");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			MTSoloader.loadLibrary("ARKernelInterface");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			MTSoloader.loadLibrary("PixRenderCore");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static {
		loadMagicPenLibrary();
	}

}
