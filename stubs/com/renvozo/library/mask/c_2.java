// Stand-in for the mask library's text matte drawer (com.renvozo.library.mask.c_2), which no
// registry serves: the text settings (b_2), the drawer's paint, canvases and caches the track matte
// effect lays its text out with, and the bitmaps it draws into. The effect does the drawing itself.
package com.renvozo.library.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    /** Text settings of a text matte; toString() names a glyph cache entry. */
    public static class b_2 implements Cloneable {
        /** Text, lines split by '\n'. */
        public String a = "";
        /** Font file path, or null for the default typeface. */
        public String b;
        /** Text size in pixels. */
        public float c = 48f;
        /** Spacing between lines (or columns). */
        public float d;
        /** Spacing between characters. */
        public float e;
        /** Alignment used by the horizontal layout. */
        public Paint.Align f = Paint.Align.LEFT;
        /** Longest side, in pixels, of the finished bitmap. */
        public int h = 1024;
        /** Padding around the text. */
        public int i;
        /** Layout: 2 horizontal rows, anything else vertical columns. */
        public int j = 2;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            return a + "|" + b + "|" + c + "|" + d + "|" + e + "|" + f + "|" + h + "|" + i + "|" + j;
        }
    }

    /** A text matte's settings (b) and the drawer made for them (a, null until first drawn). */
    public static class TextBuilder {
        public c_2 a;
        public b_2 b = new b_2();
    }

    public b_2 a;
    /** Glyph bitmaps by cache key. */
    public Map<String, Bitmap> b = new HashMap<>();
    /** Canvas on the whole text bitmap. */
    public Canvas c;
    /** Canvas on one glyph bitmap. */
    public Canvas d;
    public TextPaint e;
    /** Font path the paint's typeface was last loaded from. */
    public String f = "";
    /** Measured width of each line or column, by its text. */
    public Map<String, Integer> g = new HashMap<>();
    /** Measured height of each line or column, by its text. */
    public Map<String, Integer> h = new HashMap<>();

    /**
     * A cleared alpha-only bitmap of the given size (at least 1 x 1) for the text or glyph named by
     * key. Alpha-only bitmaps draw in the paint's colour.
     */
    public static Bitmap a(int width, int height, String key) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ALPHA_8);
    }
}
