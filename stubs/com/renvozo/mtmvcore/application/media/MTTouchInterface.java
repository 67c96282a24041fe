// Stand-in for the native video engine's touch callback type
// (com.renvozo.mtmvcore.application.media.MTTouchInterface), which the engine's native library
// calls and no registry serves. Java code only hands it to the engine through
// MTVFXView.setTouchesCallback, so it declares no members of its own.
package com.renvozo.mtmvcore.application.media;

public interface MTTouchInterface {
}
