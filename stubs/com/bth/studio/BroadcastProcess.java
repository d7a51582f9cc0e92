/*
 * Stand-in for the maker's own ad loader, com.bth.studio.BroadcastProcess, which no registry
 * serves. Ads are not rebuilt here: both calls leave the ad container as it is and show no ad.
 */
package com.bth.studio;

import android.content.Context;
import android.view.View;

public final class BroadcastProcess {

    public static void loadAds(View adContainer, Context context) {
    }

    public static void showAds(View adContainer, Context context) {
    }
}
