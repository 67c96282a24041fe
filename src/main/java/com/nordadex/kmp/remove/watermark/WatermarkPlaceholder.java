package com.nordadex.kmp.remove.watermark;

/**
 * Final class with no fields or methods beyond the default constructor.
 */
public final class WatermarkPlaceholder {
}
