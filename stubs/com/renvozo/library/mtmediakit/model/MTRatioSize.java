// Stand-in for the media SDK's aspect size (com.renvozo.library.mtmediakit.model.MTRatioSize), which
// no registry serves: a width and height whose ratio sets the canvas aspect.
package com.renvozo.library.mtmediakit.model;

public class MTRatioSize {
    private final int width;
    private final int height;

    public MTRatioSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
