package com.welrovan.navigation.Utils.PresenterCentral;

import android.content.Context;
import android.content.Intent;

import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.Preloader.PreloaderActivity;
import com.welrovan.navigation.Utils.Ads.BackgroundChecker;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;

/**
 * Base of every screen's presenter. Each return from a real trip to the background is counted in
 * AppInfo's buffer, and at mAdFrequency the interstitial is shown, or the preloader opens to load
 * one.
 */
public class FloatingIconPresenter implements InterstitialAdCreator.InterstitialListener {

    protected Context mContext;
    protected int mAdFrequency;

    public FloatingIconPresenter(Context context) {
        mContext = context;
        mAdFrequency = Integer.parseInt(mContext.getResources().getString(R.string.ad_background_frequency));
    }

    public void onResume() {
        // a screen of the app is up again before the timer fired, so this was no trip away
        BackgroundChecker.get(mContext).stopBackgroundCheckerTimer();

        handleBackgroundStateAndInterstitialAd();

        // the return has been judged, the next one starts afresh
        AppInfo.setWasInBackground(mContext, false);
    }

    public void onPause() {
        BackgroundChecker.get(mContext).startBackgroundCheckerTimer();
    }

    /**
     * A return from the voice recogniser or while an interstitial shows is not counted.
     */
    public void handleBackgroundStateAndInterstitialAd() {
        if (AppInfo.wasInBackground(mContext)
                && !AppInfo.isShowingInterstitalAd(mContext)
                && !AppInfo.getUsingVoiceSearch(mContext)) {

            int buffer = AppInfo.getBufferForInterstitialAd(mContext) + 1;
            AppInfo.setBufferForInterstitialAd(mContext, buffer);

            if (buffer >= mAdFrequency) {

                if (InterstitialAdCreator.get(mContext).getInterstitialAd().isLoaded()) {
                    InterstitialAdCreator.get(mContext).setListener(this);
                    InterstitialAdCreator.get(mContext).showInterstatialAd();
                } else {
                    Intent preloaderIntent = new Intent(mContext, PreloaderActivity.class);
                    preloaderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(preloaderIntent);
                }
            }
        }
    }

    // #################### INTERSTITIAL LISTENER ACTIONS ####################

    @Override
    public void onShowedAd() {
        // the count starts again once an interstitial has been shown
        AppInfo.setBufferForInterstitialAd(mContext, 0);
    }

    @Override
    public void onLoadedAd() {

    }

    @Override
    public void onClosedAd() {
        InterstitialAdCreator.get(mContext).removeListener();
    }

    @Override
    public void onNotLoaded() {

    }
}
