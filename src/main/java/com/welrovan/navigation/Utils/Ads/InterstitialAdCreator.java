/*
 * Builds the one InterstitialAd on the first get, from the application context, with the ad unit
 * id from resources. One AdListener passes each ad event to whichever listener is set at that
 * moment. With none set the events are dropped, except that opening and closing still update
 * AppInfo's showing flag. Callers set a listener, then request or show the ad, and remove the
 * listener when done, as FloatingIconPresenter does on close.
 */
package com.welrovan.navigation.Utils.Ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.R;

/**
 * Process-wide holder of the one interstitial ad. It tells its listener as the ad loads, fails,
 * opens and closes, and keeps AppInfo's showing flag set while the ad is up.
 */
public class InterstitialAdCreator {

    /**
     * Implemented by whoever waits for the ad: the preloader and the screens' presenters.
     */
    public interface InterstitialListener {
        void onShowedAd();
        void onLoadedAd();
        void onClosedAd();
        void onNotLoaded();
    }

    private static InterstitialAdCreator sInterstitialAdCreator;

    private Context mContext;
    private InterstitialAd mInterstitialAd;
    private InterstitialListener mListener;

    /**
     * Private, so get is the only way to create the instance.
     */
    private InterstitialAdCreator(Context context) {
        mContext = context;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    mListener.onLoadedAd();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mListener != null) {
                    mListener.onNotLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                // Set before the listener is told, so BackgroundChecker and the presenter already
                // skip counting while the ad is up.
                AppInfo.setShowingInterstitialAd(mContext, true);
                if (mListener != null) {
                    mListener.onShowedAd();
                }
            }

            @Override
            public void onAdClosed() {
                // Cleared before the listener runs, so returns after the ad closes are counted
                // again.
                AppInfo.setShowingInterstitialAd(mContext, false);
                if (mListener != null) {
                    mListener.onClosedAd();
                }
            }
        });
    }

    public static InterstitialAdCreator get(Context context) {
        if (sInterstitialAdCreator == null) {
            // The application context keeps the process-wide instance from holding on to an
            // activity.
            sInterstitialAdCreator = new InterstitialAdCreator(context.getApplicationContext());
        }

        return sInterstitialAdCreator;
    }

    public void requestNewInterstitial() {
        // Each call starts a fresh load, and its outcome arrives through onAdLoaded or
        // onAdFailedToLoad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setListener(InterstitialListener listener) {
        // Only one listener is held, so setting a new one replaces the previous one.
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    // only a loaded ad can be shown
    public void showInterstatialAd() {
        // When nothing is loaded the call does nothing, and no listener method runs.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
