/*
 * Operations the add/edit favourite screen asks of its presenter: image loading, form validation
 * and saving, deletion, lifecycle callbacks and interstitial ad handling.
 */
package com.welrovan.navigation.UI.AddFavourites;

import android.net.Uri;
import android.widget.RelativeLayout;

import java.io.IOException;

public interface IAddFavouritePresenter {

    byte[] getByteArrayFromUri(Uri data) throws IOException;
    /**
     * The implementation treats isAlreadyAdded as edit mode, updating the place at its stored
     * position.
     */
    void validateFavourite(String name, String street,  String city, boolean isAlreadyAdded);
    void hideSoftKeyboard(RelativeLayout rootView);
    void deleteFavourite(int position);
    void onCreate(int position);
    void onResume();
    void onPause();
    void handleBackgroundStateAndInterstitialAd();
    void showInterstitialAd();
}
