// Stand-in for the AR engine's event listener interface (com.renvozo.mvar.OnWeakAREventListener,
// part of the engine's Java side, which no registry serves). The engine calls it for touch and
// edit events on AR effects.
package com.renvozo.mvar;

public interface OnWeakAREventListener {
    void onEvent(MTAREventDelegate delegate, int oriEventType, int eventType);
}
