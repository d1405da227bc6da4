// Stand-in for Google Mobile Ads' AdListener, written for this project from its callers.
// Every callback is a no-op; subclasses override the ones they care about.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
