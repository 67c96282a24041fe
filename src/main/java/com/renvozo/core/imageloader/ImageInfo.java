/*
 * Holds what is known about one image: its pixel size, container format, EXIF orientation and
 * color space, each set through a plain setter and read back through a getter. Format, orientation
 * and color space start at their unknown or undefined constants, so a never-filled object still
 * reports a defined enum value instead of null, while width and height start at zero. Each nested
 * enum pairs its constants with an integer code that getNativeInt or a lookup exposes as a plain
 * number.
 */
package com.renvozo.core.imageloader;

public class ImageInfo {

    private int width;
    private int height;
    private ImageFormat imageFormat = ImageFormat.UNKNOWN;
    private ImageExif exif = ImageExif.ORIENTATION_UNDEFINED;
    private ImageColorSpace imageColorSpace = ImageColorSpace.JCS_UNKNOWN;

    /**
     * Codes run from 0 to 7 in declaration order, so each constant's code equals its ordinal.
     */
    public enum ImageFormat {
        UNKNOWN(0),
        BMP(1),
        GIF(2),
        ICO(3),
        JPEG(4),
        PNG(5),
        WBMP(6),
        WEBP(7);

        final int nativeInt;

        ImageFormat(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        public int getNativeInt() {
            return nativeInt;
        }
    }

    /**
     * Codes 1 to 8 follow the EXIF Orientation tag values, with 0 added for an image that carries
     * no orientation; for example ORIENTATION_ROTATE_90 carries 6.
     */
    public enum ImageExif {
        ORIENTATION_UNDEFINED(0),
        ORIENTATION_NORMAL(1),
        ORIENTATION_FLIP_HORIZONTAL(2),  // left right reversed mirror
        ORIENTATION_ROTATE_180(3),
        ORIENTATION_FLIP_VERTICAL(4),  // upside down mirror
        ORIENTATION_TRANSPOSE(5),  // flipped about top-left <--> bottom-right axis
        ORIENTATION_ROTATE_90(6),  // rotate 90 cw to right it
        ORIENTATION_TRANSVERSE(7),  // flipped about top-right <--> bottom-left axis
        ORIENTATION_ROTATE_270(8);  // rotate 270 to right it

        final int nativeInt;

        ImageExif(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        public int getNativeInt() {
            return nativeInt;
        }
    }

    /**
     * Codes 0 to 16 follow declaration order, so each code equals the constant's ordinal.
     */
    public enum ImageColorSpace {
        JCS_UNKNOWN(0),
        JCS_GRAYSCALE(1),      /* monochrome */
        JCS_RGB(2),            /* red/green/blue */
        JCS_YCbCr(3),          /* Y/Cb/Cr (also known as YUV) */
        JCS_CMYK(4),           /* C/M/Y/K */
        JCS_YCCK(5),           /* Y/Cb/Cr/K */
        JCS_EXT_RGB(6),        /* red/green/blue */
        JCS_EXT_RGBX(7),       /* red/green/blue/x */
        JCS_EXT_BGR(8),        /* blue/green/red */
        JCS_EXT_BGRX(9),       /* blue/green/red/x */
        JCS_EXT_XBGR(10),      /* x/blue/green/red */
        JCS_EXT_XRGB(11),      /* x/red/green/blue */
        JCS_EXT_RGBA(12),      /* red/green/blue/alpha */
        JCS_EXT_BGRA(13),      /* blue/green/red/alpha */
        JCS_EXT_ABGR(14),      /* alpha/blue/green/red */
        JCS_EXT_ARGB(15),      /* alpha/red/green/blue */
        JCS_RGB565(16);

        private int nativeInt;

        ImageColorSpace(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        /**
         * Finds the constant by its own code in values(); since each code equals the ordinal,
         * JCS_CMYK with code 4 yields values()[4], which is JCS_CMYK itself.
         */
        public ImageColorSpace getImageColorSpace() {
            return ImageColorSpace.values()[nativeInt];
        }

        ImageColorSpace() {
            nativeInt = 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public ImageExif getExif() {
        return exif;
    }

    public void setExif(ImageExif exif) {
        this.exif = exif;
    }

    public ImageColorSpace getImageColorSpace() {
        return imageColorSpace;
    }

    public void setImageColorSpace(ImageColorSpace imageColorSpace) {
        this.imageColorSpace = imageColorSpace;
    }

}
