// Stand-in for Google Mobile Ads' AdSize, written for this project from its callers.
// It only carries a banner size in dp; no ad service is contacted.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidthDp;
    private final int mHeightDp;

    private AdSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    int getWidthDp() {
        return mWidthDp;
    }

    int getHeightDp() {
        return mHeightDp;
    }
}
