// Stand-in for the native video engine's render service handle (com.renvozo.media.mtmvcore
// .MTPlayerRenderService, made by the engine's native side, which no registry serves). The Java
// side only passes it on and releases it, so it holds nothing but whether it was released.
package com.renvozo.media.mtmvcore;

public class MTPlayerRenderService {
    private boolean released;

    public void release() {
        released = true;
    }
}
