package com.welrovan.navigation.UI.NavigationLauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.AddressCity;
import com.welrovan.navigation.Model.AddressCityLab;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.UI.WorkHomeActivity.WorkHomeActivity;
import com.welrovan.navigation.Utils.GoogleMapsUri;
import com.welrovan.navigation.Utils.PresenterCentral.FloatingIconPresenter;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;

/**
 * Presenter for the launcher screen. It loads home, then work, one after the other, and only after
 * both are loaded enables the shortcut buttons and shows the banner.
 */
public class NavigationLauncherPresenter extends FloatingIconPresenter implements INavigationLauncherPresenter, OnFinishedListener {

    // the tag for the presenter
    private static final String TAG = "NavLauncherPresenter";

    // the mView who created the object
    private INavigationLauncherView mView;

    // int constants telling which extra to add
    public final static int NO_EXTRA = 0;
    /**
     * OPEN_HOME and OPEN_WORK are also the values stored under WorkHomeActivity.OPEN_INFO_EXTRA
     * and compared in WorkHomeActivity and WorkHomePresenter, so changing them changes the mode
     * read there.
     */
    public final static int OPEN_HOME = 1;
    public final static int OPEN_WORK = 2;

    // flag for loading, check onFinished()
    private int loadCounter = 0;

    // flag for saying if there is an address in home or work
    private boolean homeHasAddress;
    /**
     * Both flags are set only in onFinished() once loadCounter reaches 2. Until then they stay
     * false, so a shortcut click opens the edit screen even if an address is stored.
     */
    private boolean workHasAddress;

    // InputMethodManager
    private InputMethodManager mInputMethodManager;

    public NavigationLauncherPresenter(Context context, INavigationLauncherView view){

        super(context);

        mView = view;

        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {

        super.onResume();

        // load home (then work) only if the addresses are not loaded yet
        if (!AddressCityLab.get(mContext).isLoaded()) {

            // Starting at 0 means home's completion brings the counter to 1, which starts the work
            // load, and work's completion brings it to 2.
            loadCounter = 0;

            new BgLoaderSaver(mContext, this, BgLoaderSaver.HOME_ADDRESS_FILE).execute();

        } else {

            // Set to 1 so the direct onFinished() call raises it to 2, which skips both loads and
            // reads the cached addresses at once.
            loadCounter = 1;

            onFinished();
        }

    }

    @Override
    public void moveToScreen(Intent intent, int extraToAdd) {

        // Any value other than NO_EXTRA and OPEN_HOME is sent as OPEN_WORK.
        if (extraToAdd != NO_EXTRA){

            if (extraToAdd == OPEN_HOME){

                intent.putExtra(WorkHomeActivity.OPEN_INFO_EXTRA, NavigationLauncherPresenter.OPEN_HOME);

            }else{

                intent.putExtra(WorkHomeActivity.OPEN_INFO_EXTRA, NavigationLauncherPresenter.OPEN_WORK);
            }
        }

        mView.moveToWorkHomeActivity(intent);
    }

    @Override
    public void startNavigation(String address) {

        // if address is empty string
        // show dialog with correct text
        // else get navigation uri and start google maps to it
        if (address.equals("")){

            mView.showNoAddressDialog();

        }else{

            // A typed address goes without a city, and is recorded in history as "written" with an
            // empty city.
            Uri uri = new GoogleMapsUri.GoogleMapsUriBuilder().address(address).build().getNavigationUri();

            // add this to the history
            HistoryLab.get(mContext).addHistoryAndSave("written", address, "");

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Limiting the intent to the maps package means only that app can handle it.
            // startActivity throws if it is not installed.
            mapIntent.setPackage(GoogleMapsUri.GOOGLE_MAPS_PACKAGE);
            mContext.startActivity(mapIntent);

        }
    }

    @Override
    public void startNavigation(Uri uri) {

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        mapIntent.setPackage(GoogleMapsUri.GOOGLE_MAPS_PACKAGE);
        mContext.startActivity(mapIntent);

    }

    /**
     * Each shortcut navigates straight to the saved address when one exists, otherwise opens
     * WorkHomeActivity in that mode. Any value other than OPEN_HOME counts as work.
     */
    @Override
    public void validateShortcutClick(int whichOne) {

        Intent intent = new Intent(mContext, WorkHomeActivity.class);

        // theres 2 shortcuts
        // validate if home or work option was clicked
        // both options validate if the address exists or not
        // case home is true, validates the address

        if (whichOne == OPEN_HOME){

            if (homeHasAddress){

                AddressCity home = AddressCityLab.get(mContext).getHome();

                // add this to the history
                HistoryLab.get(mContext).addHistoryAndSave("home", home.getAddress(), home.getCity());

                // send the user to the home address
                Uri uri = new GoogleMapsUri.GoogleMapsUriBuilder().address(home.getAddress()).city(home.getCity())
                        .build().getNavigationUri();
                // History is written before the maps app is launched.
                startNavigation(uri);
            }else {

                // send user to edit and insert the address
                moveToScreen(intent, OPEN_HOME);
            }

        }else{

            // case work, validates the address

            if (workHasAddress){

                AddressCity work = AddressCityLab.get(mContext).getWork();

                // add this to the history
                HistoryLab.get(mContext).addHistoryAndSave("work", work.getAddress(), work.getCity());

                // send the user to the work address
                Uri uri = new GoogleMapsUri.GoogleMapsUriBuilder().address(work.getAddress()).city(work.getCity())
                        .build().getNavigationUri();
                startNavigation(uri);
            }else {

                // send user to edit and insert the address
                moveToScreen(intent, OPEN_WORK);
            }
        }
    }

    /**
     * whichOne is passed through as the extra. NO_EXTRA opens WorkHomeActivity without putting a
     * mode.
     */
    @Override
    public void validateOptionsButtonClick(int whichOne) {

        // there are 2 buttons
        // home and work
        // depending on which one was clicked, send the number
        // to the method moveToScreen
        moveToScreen(new Intent(mContext, WorkHomeActivity.class), whichOne);

    }

    @Override
    public void hideSoftKeyboard(RelativeLayout rootView) {

        // hide soft keyboard
        mInputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

    }


    // #################### LISTENER ACTIONS ####################

    @Override
    public void onFinished() {

        // the listener is used to give the feedback from the work and home loading
        // only when both are finished loading, update the ui
        // if the counter is 1, home has just finished loading, so load work
        // if the counter is 2, both are loaded
        loadCounter++;

        // Reading AddressCityLab here assumes both BgLoaderSaver loads have filled it, or that it
        // was already loaded.
        if (loadCounter == 2){

            // set the home has address and work has address
            homeHasAddress = AddressCityLab.get(mContext).getHome().hasAddress();
            workHasAddress = AddressCityLab.get(mContext).getWork().hasAddress();

            mView.setHomeButtonOptions(homeHasAddress);
            mView.setWorkButtonOptions(workHasAddress);

            // show the banner
            mView.showBanner();

        } else if (loadCounter == 1){

            // call work
            new BgLoaderSaver(mContext, this, BgLoaderSaver.WORK_ADDRESS_FILE).execute();
        }

    }

    @Override
    public void handleBackgroundStateAndInterstitialAd() {
        // The parent handles its background and ad state before the voice search flag is cleared.
        super.handleBackgroundStateAndInterstitialAd();

        // we are coming back from google voice
        // reset the voice search flag
        AppInfo.setUsingVoiceSearch(mContext, false);
    }
}
