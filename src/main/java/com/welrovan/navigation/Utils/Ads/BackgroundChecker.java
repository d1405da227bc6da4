package com.welrovan.navigation.Utils.Ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welrovan.navigation.AppInfo;

/**
 * Tells a real trip to the background from a move between the app's own screens: every screen
 * starts the timer when it pauses and stops it when it resumes, so the timer fires only when no
 * screen of the app came up in time. Nothing counts while the preloader loads (AppInfo's
 * go-in-background flag is false) or while an interstitial is up.
 */
public class BackgroundChecker {

    private static final long BACKGROUND_DELAY = 2000;

    private static BackgroundChecker sBackgroundChecker;

    private Context mContext;
    private Handler mHandler;

    private Runnable mBackgroundCheck = new Runnable() {
        @Override
        public void run() {
            if (AppInfo.getGoInBackground(mContext) && !AppInfo.isShowingInterstitalAd(mContext)) {
                AppInfo.setWasInBackground(mContext, true);
            }
        }
    };

    private BackgroundChecker(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static BackgroundChecker get(Context context) {
        if (sBackgroundChecker == null) {
            sBackgroundChecker = new BackgroundChecker(context.getApplicationContext());
        }

        return sBackgroundChecker;
    }

    public void startBackgroundCheckerTimer() {
        mHandler.removeCallbacks(mBackgroundCheck);
        mHandler.postDelayed(mBackgroundCheck, BACKGROUND_DELAY);
    }

    public void stopBackgroundCheckerTimer() {
        mHandler.removeCallbacks(mBackgroundCheck);
    }
}
