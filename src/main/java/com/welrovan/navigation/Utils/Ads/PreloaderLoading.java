package com.welrovan.navigation.Utils.Ads;

import android.os.Handler;
import android.os.Looper;

import com.welrovan.navigation.Listeners.OnFinishedListener;

/**
 * The preloader's waits. Each calls onFinished once it is over, unless unregister cancels it
 * first.
 */
public class PreloaderLoading {

    private static final long ONE_SECOND = 1000;
    /**
     * The longest wait for the interstitial that the preloader has just requested. When it loads
     * sooner, the preloader moves on and its pause cancels this wait.
     */
    private static final long MAX_AD_WAIT = 5000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingFinish;

    public void startOneSecLoading(OnFinishedListener onFinishedListener) {
        startWaiting(onFinishedListener, ONE_SECOND);
    }

    public void startLoading(OnFinishedListener onFinishedListener) {
        startWaiting(onFinishedListener, MAX_AD_WAIT);
    }

    public void unregister() {
        if (mPendingFinish != null) {
            mHandler.removeCallbacks(mPendingFinish);
            mPendingFinish = null;
        }
    }

    private void startWaiting(final OnFinishedListener onFinishedListener, long delay) {
        unregister();

        mPendingFinish = new Runnable() {
            @Override
            public void run() {
                mPendingFinish = null;
                onFinishedListener.onFinished();
            }
        };
        mHandler.postDelayed(mPendingFinish, delay);
    }
}
