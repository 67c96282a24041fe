// Stand-in for the native video engine's snapping-event listener type
// (com.renvozo.media.mtmvcore.AdsorbEventListener, part of the engine's Java side that no registry
// serves). The engine would call it when a dragged item snaps to a guide; without the engine no
// event comes, so it declares no callback.
package com.renvozo.media.mtmvcore;

public interface AdsorbEventListener {
}
