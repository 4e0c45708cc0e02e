// Stand-in for Google Mobile Ads' MobileAds: the ad service is not rebuilt, so setting it up does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * A no-op in this stub.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
