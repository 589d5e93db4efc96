package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's backlight API, which only the phone has: it keeps whether the
 * light is on.
 */
public class Light {

    public static boolean on;

    /**
     * This stub only records a flag, while Siemens' Light switches the display backlight.
     */
    public static void setLightOn() {
        on = true;
    }

    public static void setLightOff() {
        on = false;
    }
}
