/*
 * Backs the add/edit favourite screen: it validates the form, creates a new place or updates the
 * place at the stored position in the shared FavouritePlaces list, and writes the whole list to
 * the favourites file with BgLoaderSaver. When that save finishes, onFinished asks the view to go
 * back. A photo path chosen through getByteArrayFromUri is kept in mRealPath and used by the next
 * save. It also counts returns from the background and shows an interstitial ad, or opens the
 * preloader, once the count reaches the ad frequency.
 */
package com.welrovan.navigation.UI.AddFavourites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.FavouritePlace;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.UI.Preloader.PreloaderActivity;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;
import com.welrovan.navigation.Utils.PresenterCentral.FloatingIconPresenter;
import com.welrovan.navigation.Utils.RealPathUtil;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;

import java.io.IOException;

public class AddFavouritePresenter extends FloatingIconPresenter implements IAddFavouritePresenter, OnFinishedListener{

    private InputMethodManager mInputMethodManager;
    private IAddFavouriteView mView;
    /**
     * Empty until getByteArrayFromUri resolves a chosen image, so an empty value means no new
     * photo was picked in this screen.
     */
    private String mRealPath = "";
    /**
     * Position value meaning the screen adds a new favourite rather than editing one.
     */
    public static final int NO_EDIT = -1;
    public static final int NO_NAME_ERROR  = 0;
    public static final int NO_ADDRESS_ERROR = 1;
    /**
     * Index of the place being edited; set only when onCreate receives a value other than NO_EDIT.
     */
    private int position;

    public AddFavouritePresenter(Context context, IAddFavouriteView view) {
        super(context);
        mView = view;
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Builds the views first, so setupEditableMode can fill them with the stored place's data.
     */
    @Override
    public void onCreate(int position){
        mView.initViews();
        if(position != NO_EDIT){
            mView.setupEditableMode(position);
            this.position = position;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        mView.showBanner();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Resolves the URI to a file path, stores it in mRealPath for validateFavourite to record,
     * then reads that file's bytes.
     */
    @Override
    public byte[] getByteArrayFromUri(Uri data) throws IOException {
        //getting the real path to the image
        if(Build.VERSION.SDK_INT < 19) {
            // Below API level 19 the older path resolver is used; from 19 on, the other one.
            mRealPath = RealPathUtil.getRealPathFromURI_API11to18(mContext, data);
        }else{
            mRealPath = RealPathUtil.getRealPathFromURI_API19(mContext, data);
        }
        Log.d("PATH", mRealPath);

        return RealPathUtil.getByteArrayFromRealPath(mRealPath);
    }

    /**
     * The edit flag selects between appending a new place and overwriting the one at position.
     */
    @Override
    public void validateFavourite(String name, String street, String city, boolean edit) {

        if(name.equals("")){
            mView.showAlertDialog(NO_NAME_ERROR);
        }else if(street.equals("") && city.equals("")){
            // An address needs only one part, so name "Home" with street "" and city "Paris"
            // passes this check.
            mView.showAlertDialog(NO_ADDRESS_ERROR);
        }else if(!edit){

            FavouritePlace place = new FavouritePlace();
            place.setName(name);
            place.setStreet(street);
            place.setCity(city);
            place.setImageReference(mRealPath);


            // The marker records whether an image path was stored, so list readers can tell photo
            // and no-photo places apart.
            if(!mRealPath.equals("")) {
                place.setHasPhoto("com.welrovan.navigation.favouriteplace.yes");
            }else{
                place.setHasPhoto("com.welrovan.navigation.favouriteplace.no");
            }

            // The place is added before saveFavouritePlacesList runs, because that call builds the
            // save data from the list as it is at that moment.
            FavouritePlaces.get(mContext).addFavouritePlace(place);

            new BgLoaderSaver(mContext, this, BgLoaderSaver.FAVOURITES_FILE_NAME,
                    FavouritePlaces.get(mContext).saveFavouritePlacesList()).execute();

        }else{
            FavouritePlaces.get(mContext).getFavouritePlaces().get(position).setName(name);
            FavouritePlaces.get(mContext).getFavouritePlaces().get(position).setStreet(street);
            FavouritePlaces.get(mContext).getFavouritePlaces().get(position).setCity(city);

            // With no new image the place keeps its earlier photo marker and image reference.
            if(!mRealPath.equals("")) {
                FavouritePlaces.get(mContext).getFavouritePlaces().get(position)
                        .setHasPhoto("com.welrovan.navigation.favouriteplace.yes");

                FavouritePlaces.get(mContext).getFavouritePlaces().get(position).setImageReference(mRealPath);
            }

            Log.d("BEFORE", "SAVING FAVOURITE LIST");

            new BgLoaderSaver(mContext, this, BgLoaderSaver.FAVOURITES_FILE_NAME,
                    FavouritePlaces.get(mContext).saveFavouritePlacesList()).execute();
        }
    }

    @Override
    public void hideSoftKeyboard(RelativeLayout rootView) {
        //hide keyboard
        mInputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Removes the place from memory, then saves the shortened list; onFinished then leaves the
     * screen.
     */
    @Override
    public void deleteFavourite(int position) {
        FavouritePlaces.get(mContext).getFavouritePlaces().remove(position);

        new BgLoaderSaver(mContext, this, BgLoaderSaver.FAVOURITES_FILE_NAME,
                FavouritePlaces.get(mContext).saveFavouritePlacesList()).execute();
    }

    /**
     * Called when a BgLoaderSaver started here completes, so each save or delete ends by going
     * back.
     */
    @Override
    public void onFinished() {
        mView.backButtonClicked();
    }


    /**
     * Counts a visit only when the app returns from the background and that was not caused by an
     * ad or the gallery picker; otherwise it clears those two flags for the next check.
     */
    @Override
    public void handleBackgroundStateAndInterstitialAd() {
        if(AppInfo.wasInBackground(mContext)
                && !AppInfo.isShowingInterstitalAd(mContext)
                && !AppInfo.getUsingGallery(mContext)){

            int buffer = AppInfo.getBufferForInterstitialAd(mContext);
            buffer++;
            AppInfo.setBufferForInterstitialAd(mContext, buffer);

            // If mAdFrequency were 3, the third counted return reaches this branch, and so does
            // each later one.
            if(buffer >= mAdFrequency){

                if(InterstitialAdCreator.get(mContext).getInterstitialAd().isLoaded()) {
                    InterstitialAdCreator.get(mContext).setListener(this);
                    InterstitialAdCreator.get(mContext).showInterstatialAd();
                }else{
                    // With no ad loaded yet, the preloader screen opens; NEW_TASK is set because
                    // mContext may not be an Activity.
                    Intent i = new Intent(mContext, PreloaderActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }


            }

        }else{
            AppInfo.setUsingGallery(mContext, false);
            AppInfo.setShowingInterstitialAd(mContext, false);
        }
    }

    /**
     * Shows the ad held by InterstitialAdCreator without checking the counter or the loaded state.
     */
    @Override
    public void showInterstitialAd() {
        InterstitialAdCreator.get(mContext).showInterstatialAd();
    }


}
