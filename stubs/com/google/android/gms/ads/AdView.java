// Stand-in for Google Mobile Ads' AdView, written for this project from its callers.
// A blank view of the banner's size: loadAd fetches nothing and only reports onAdLoaded
// later on the main looper to whichever listener is set at that moment. It draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadedRunnable = new Runnable() {
        @Override
        public void run() {
            AdListener listener = mAdListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    };

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.removeCallbacks(mLoadedRunnable);
        mHandler.post(mLoadedRunnable);
    }

    public void destroy() {
        mHandler.removeCallbacks(mLoadedRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(mAdSize.getWidthDp() * density),
                Math.round(mAdSize.getHeightDp() * density));
    }
}
