package com.welrovan.navigation.UI.Preloader;

import android.content.Context;
import android.util.Log;

import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.R;
import com.welrovan.navigation.Utils.Ads.BackgroundChecker;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;
import com.welrovan.navigation.Utils.Ads.PreloaderLoading;

/**
 * On each resume it either waits for an interstitial ad or runs a one-second loading, then tells
 * the view to move on through onFinished().
 */
public class PreloaderPresenter implements OnFinishedListener, InterstitialAdCreator.InterstitialListener {

    // the tag for the activity
    private final static String TAG = "PRELOADER";

    // the interface view to communicate with the activity
    private IPreloaderView mPreloaderView;

    // the brain of all the loadings
    private PreloaderLoading mPreloaderLoading;

    private Context mContext;

    private int mAdFrequncy;

    public PreloaderPresenter(Context context, IPreloaderView preloaderView){

        mContext = context;
        mPreloaderView = preloaderView;
        mPreloaderLoading = new PreloaderLoading();
        // The frequency is kept as a string resource, and parseInt throws NumberFormatException
        // unless it holds a plain integer.
        mAdFrequncy = Integer.parseInt(mContext.getResources().getString(R.string.ad_background_frequency));

    }

    public void onResume(){

        // if there is connection, decide whether an ad must be loaded
        // if there in no connection, do 1 sec Loading
        if (AppInfo.isOnline(mContext)){

            // must intercept if it's first run
            if (AppInfo.isFirstRun(mContext)){

                Log.d(TAG, "FIRST RUN");

                AppInfo.wasFirstRun(mContext);
                // On first run the buffer is seeded with the full frequency, which already meets
                // the frequency - 1 threshold checked on later runs.
                AppInfo.setBufferForInterstitialAd(mContext, mAdFrequncy);

                // request new ad
                // set listener
                // start loading
                InterstitialAdCreator.get(mContext).requestNewInterstitial();
                // The listener is set after the request. onLoadedAd() then ends the preloader.
                InterstitialAdCreator.get(mContext).setListener(this);
                mPreloaderLoading.startLoading(this);

            }else{

                // when the buffer has reached the ad frequency
                // an ad must be loaded
                if (AppInfo.getBufferForInterstitialAd(mContext) >= mAdFrequncy - 1){

                    // With a frequency of 5, this branch runs once the buffer is 4 or more.
                    Log.d(TAG, "LOADING AD");

                    // resquest new ad, from this point on
                    // we have one ad to show
                    // set the listenr and start loading
                    InterstitialAdCreator.get(mContext).requestNewInterstitial();
                    InterstitialAdCreator.get(mContext).setListener(this);
                    mPreloaderLoading.startLoading(this);

                }else{

                    // there is no ad to show, go to next activity, one sec loading
                    Log.d(TAG, "ONE SEC LOADING");
                    mPreloaderLoading.startOneSecLoading(this);
                }
            }

        }else{

            // no connection, go to the next activity after one sec loading
            Log.d(TAG, "ONE SEC LOADING 2");
            mPreloaderLoading.startOneSecLoading(this);
        }


        // when the Preloader opens, set the goInBackground to false
        // doesn't matter if it's first time loading
        AppInfo.setGoInBackground(mContext, false);

    }

    // when onPause is called, start the background timer
    // and stop the loading
    public void onPause(){

        // the activity is gonna be paused, go ahead and start timer
        startTimer();

        // whenever onPause is called, check if loading is running
        // if it is, then stop it
        mPreloaderLoading.unregister();
        // and stop waiting for the ad; onResume sets the listener again when it requests one
        InterstitialAdCreator.get(mContext).removeListener();
    }

    /**
     * onPause starts this timer before it stops the loading.
     */
    public void startTimer() {
        // start the background timer
        BackgroundChecker.get(mContext).startBackgroundCheckerTimer();
    }


    // #################### LISTENER ACTIONS ####################

    @Override
    public void onFinished() {

        // set the variable in AppInfo
        AppInfo.setGoInBackground(mContext, true);

        // when onFinised() is called, each activity knows what
        // to do inside the method moveToNextActivity
        mPreloaderView.moveToNextActivity();
    }


    // #################### INTERSTITIAL LISTENER ACTIONS ####################

    @Override
    public void onShowedAd() {

    }

    @Override
    public void onLoadedAd() {

        // on load ad
        // remove the ad listener
        // and call onFinished()
        InterstitialAdCreator.get(mContext).removeListener();
        // The listener is removed before moving on, so this presenter is detached from the ad
        // creator before the activity changes.
        onFinished();
    }

    /**
     * Nothing is done here. On the ad path only onLoadedAd() calls onFinished().
     */
    @Override
    public void onClosedAd() {

    }

    @Override
    public void onNotLoaded() {

    }
}
