package com.renvozo.mtplayer;

/**
 * Switches of the HDR handling: play HDR through a hardware decoder that maps it to SDR, and use
 * the vendor (OPPO) HDR-to-SDR decoder. Both off unless the app turns them on.
 */
public class MTPlayerHDRSetting {
    public static boolean enableHwHDR = false;
    public static boolean enableOppoHDR = false;
}
