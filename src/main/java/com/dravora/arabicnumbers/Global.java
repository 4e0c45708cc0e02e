/*
 * Static slot for the ad record MainActivity reads from Firebase; null until then.
 */
package com.dravora.arabicnumbers;

public class Global {
    public static Ads FireBaseAds;
}
