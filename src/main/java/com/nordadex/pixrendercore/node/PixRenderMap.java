/*
 * Process-wide registry mapping a name to a PixCustomRender. Its static add, remove and clear
 * methods all work on one shared instance.
 */
package com.nordadex.pixrendercore.node;

import java.util.HashMap;

public class PixRenderMap {

    private HashMap<String, PixCustomRender> renderMap = new HashMap<>();

    private PixRenderMap() {
    }

    public static class PixRenderMapClassInstance {
        /**
         * Built on first access of the holder class through standard class initialization, so the
         * map exists before any static method uses it.
         */
        private static final PixRenderMap instance = new PixRenderMap();

        private PixRenderMapClassInstance() {
        }

        public static PixRenderMap getInstance() {
            return instance;
        }
    }

    private static PixRenderMap getInstance() {
        return PixRenderMapClassInstance.getInstance();
    }

    public static void addRender(String classFullName, PixCustomRender render) {
        // put replaces any render already registered under the same name.
        getInstance().renderMap.put(classFullName, render);
    }

    public static void removeRender(String classFullName) {
        getInstance().renderMap.remove(classFullName);
    }

    public static void clearRenders() {
        getInstance().renderMap.clear();
    }

    // Dispatches to the render registered under the given name; returns the input texture if none is registered.
    private static int renderToTexture(String classFullName, int textureInID, int textureID, int textureW, int textureH, int type, int rotateType) {
        // Forwards the six numeric arguments, in the order received, to the found render's
        // renderToTexture.
        PixCustomRender render = getInstance().renderMap.get(classFullName);
        if (render == null) {
            return textureInID;
        }
        return render.renderToTexture(textureInID, textureID, textureW, textureH, type, rotateType);
    }
}
