// Stand-in for the ad service's interstitial: the ad service can't be had here, so no ad is
// ever loaded. load answers at once on the caller's thread and touches no UI.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError());
    }

    /**
     * Shows nothing, whereas the real interstitial displays a full-screen ad.
     */
    public void show(Activity activity) {
    }

    /**
     * Dropped, so no callback method ever runs, unlike the real ad.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }
}
