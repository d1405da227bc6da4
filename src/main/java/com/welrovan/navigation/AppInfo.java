/*
 * Holds the flags and the counter that the ad logic shares across screens and process restarts,
 * plus a connectivity check that stores nothing. Every getter reads the preferences again, so a
 * value set by one class shows up in the next read anywhere. BackgroundChecker raises the
 * was-in-background flag, FloatingIconPresenter reads it with the voice-search and showing flags,
 * bumps or resets the buffer and then clears it, and InterstitialAdCreator sets the showing flag
 * around an open ad.
 */
package com.welrovan.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's saved state, kept in SharedPreferences so that it outlives the process.
 */
public class AppInfo {

    /**
     * Name of the private preferences file that holds every key below.
     */
    private static final String PREFERENCES = "com.welrovan.navigation.appinfo";
    private static final String FIRST_RUN = "first_run";
    private static final String BUFFER_FOR_INTERSTITIAL_AD = "buffer_for_interstitial_ad";
    private static final String GO_IN_BACKGROUND = "go_in_background";
    private static final String WAS_IN_BACKGROUND = "was_in_background";
    private static final String USING_VOICE_SEARCH = "using_voice_search";
    private static final String USING_GALLERY = "using_gallery";
    private static final String SHOWING_INTERSTITIAL_AD = "showing_interstitial_ad";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A key never written yields defaultValue, so each getter's default is the state of a fresh
     * install.
     */
    private static boolean getFlag(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    private static void setFlag(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    // true when the device has a connected network
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isFirstRun(Context context) {
        // Defaults to true, so it stays true until wasFirstRun has been called once.
        return getFlag(context, FIRST_RUN, true);
    }

    // marks the first run as done
    public static void wasFirstRun(Context context) {
        setFlag(context, FIRST_RUN, false);
    }

    /**
     * How many returns from the background have been counted since the last interstitial.
     */
    public static int getBufferForInterstitialAd(Context context) {
        return getPreferences(context).getInt(BUFFER_FOR_INTERSTITIAL_AD, 0);
    }

    public static void setBufferForInterstitialAd(Context context, int buffer) {
        // No range is enforced: the presenter adds one per counted return and onShowedAd writes
        // zero.
        getPreferences(context).edit().putInt(BUFFER_FOR_INTERSTITIAL_AD, buffer).apply();
    }

    /**
     * false while the preloader loads, so that no trip to the background is counted then.
     */
    public static void setGoInBackground(Context context, boolean goInBackground) {
        setFlag(context, GO_IN_BACKGROUND, goInBackground);
    }

    public static boolean getGoInBackground(Context context) {
        // Defaults to false, so until something sets it the background timer marks nothing.
        return getFlag(context, GO_IN_BACKGROUND, false);
    }

    public static boolean wasInBackground(Context context) {
        // Raised when BackgroundChecker's timer fires, and lowered by
        // FloatingIconPresenter.onResume after each return it judges.
        return getFlag(context, WAS_IN_BACKGROUND, false);
    }

    public static void setWasInBackground(Context context, boolean wasInBackground) {
        setFlag(context, WAS_IN_BACKGROUND, wasInBackground);
    }

    public static void setUsingVoiceSearch(Context context, boolean usingVoiceSearch) {
        setFlag(context, USING_VOICE_SEARCH, usingVoiceSearch);
    }

    public static boolean getUsingVoiceSearch(Context context) {
        return getFlag(context, USING_VOICE_SEARCH, false);
    }

    public static void setUsingGallery(Context context, boolean usingGallery) {
        setFlag(context, USING_GALLERY, usingGallery);
    }

    public static boolean getUsingGallery(Context context) {
        return getFlag(context, USING_GALLERY, false);
    }

    public static void setShowingInterstitialAd(Context context, boolean showingInterstitialAd) {
        setFlag(context, SHOWING_INTERSTITIAL_AD, showingInterstitialAd);
    }

    public static boolean isShowingInterstitalAd(Context context) {
        return getFlag(context, SHOWING_INTERSTITIAL_AD, false);
    }
}
