/*
 * Loads the favourites and tells the favourites screen which layout to show, then starts Google
 * Maps navigation to a chosen place. On resume an empty in-memory list triggers a BgLoaderSaver
 * load from the favourites file, which calls back onFinished. A non-empty list goes to onFinished
 * right away. onFinished shows the grid or the empty layout and then rebuilds the toolbar.
 */
package com.welrovan.navigation.UI.Favourites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.FavouritePlace;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.Utils.GoogleMapsUri;
import com.welrovan.navigation.Utils.PresenterCentral.FloatingIconPresenter;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;

public class FavouritesPresenter extends FloatingIconPresenter implements IFavouritesPresenter, OnFinishedListener {

    private IFavouritesView mView;

    public FavouritesPresenter(Context context, IFavouritesView view) {
        super(context);
        mView = view;
    }

    @Override
    public void onFinished() {
        // The toolbar is set up after showFavourites in both branches because each one sets a new
        // content view.
        if(FavouritePlaces.get(mContext).getFavouritePlaces().size() != 0) {
            mView.showFavourites(true);
            mView.initToolbar();
            Log.d("ON FINISHED", "THERE ARE FAVOURITES FAVOURITES");
        }else {
            mView.showFavourites(false);
            mView.initToolbar();
            Log.d("ON FINISHED", "NO FAVOURITES");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list reloads from the file on every resume, so a list that is still empty after
        // loading is read again next time.
        if(FavouritePlaces.get(mContext).getFavouritePlaces().size() == 0) {
            new BgLoaderSaver(mContext, this, BgLoaderSaver.FAVOURITES_FILE_NAME).execute();
        }else{
            onFinished();
        }

    }

    @Override
    public void navigate(FavouritePlace place) {
        String address = place.getStreet();
        String city = place.getCity();

        HistoryLab.get(mContext).addHistoryAndSave("favourites",
                place.getName(), address);

        Uri mapUri = null;

        if(address.equals("")){
            mapUri = new GoogleMapsUri.GoogleMapsUriBuilder().city(city).build().getNavigationUri();
        }else if(city.equals("")){
            mapUri = new GoogleMapsUri.GoogleMapsUriBuilder().address(address).build().getNavigationUri();
        }else{
            mapUri = new GoogleMapsUri.GoogleMapsUriBuilder().address(address).city(city).build().getNavigationUri();
        }

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
        // The package is fixed, so only Google Maps handles the intent. NEW_TASK is needed because
        // mContext may not be an Activity.
        mapIntent.setPackage(GoogleMapsUri.GOOGLE_MAPS_PACKAGE);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mapIntent);

    }
}
