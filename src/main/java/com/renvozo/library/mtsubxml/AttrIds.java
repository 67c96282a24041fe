/*
 * Holds fixed arrays of integer attribute identifiers in four named groups. There is no logic
 * here. Each array is one shared static instance that any caller reads directly.
 */
package com.renvozo.library.mtsubxml;

public final class AttrIds {
   public static final int[] indicatorAttrs = new int[]{2130971086, 2130971087};
   public static final int[] tabAttrs = new int[]{2130971066, 2130971067, 2130971068};
   public static final int[] buttonAttrs = new int[]{2130971069, 2130971070, 2130971071, 2130971072, 2130971073, 2130971074, 2130971075};
   public static final int[] viewAttrs = new int[]{16843037, 2130971175, 2130971176, 2130971177, 2130971178, 2130971179, 2130971180, 2130971181, 2130971182, 2130971183, 2130971184, 2130971185, 2130971186};
}
