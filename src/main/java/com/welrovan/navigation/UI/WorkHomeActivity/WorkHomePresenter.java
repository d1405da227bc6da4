package com.welrovan.navigation.UI.WorkHomeActivity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.AddressCity;
import com.welrovan.navigation.Model.AddressCityLab;
import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherPresenter;
import com.welrovan.navigation.Utils.PresenterCentral.FloatingIconPresenter;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;

import java.util.ArrayList;

/**
 * Presenter for one mode of WorkHomeActivity. It fills the fields from AddressCityLab, or loads
 * the stored value first when the cached object is empty.
 */
public class WorkHomePresenter extends FloatingIconPresenter implements IWorkHomePresenter,
        OnFinishedListener {

    private IWorkHomeView mView;
    private InputMethodManager mInputMethodManager;

    // the mode
    // 1 = home
    // 2 = work
    private int mode;

    public WorkHomePresenter(Context context, IWorkHomeView view, int mode){

        super(context);
        mView = view;
        // Every check compares against OPEN_HOME, so any other value, 0 included, works on the
        // work address.
        this.mode = mode;

        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (mode == NavigationLauncherPresenter.OPEN_HOME){

            // set the home infographic
            mView.setInfographic(NavigationLauncherPresenter.OPEN_HOME);

            // set the description
            mView.setDescriptionText(mContext.getResources().getString(R.string.home_address_description));

            // get instance of home
            // check if it has an address
            // if it has,
            // then set the EditTexts
            // if it doesn't have, then load it

            AddressCity home = AddressCityLab.get(mContext).getHome();

            // With no cached address, BgLoaderSaver loads it and onFinished() fills the fields. If
            // the load also finds none, the fields stay empty.
            if (home.hasAddress()){

                mView.setTextsToEditTexts(home.getAddress(), home.getCity());

            }else{

                // the instance in the HomeLab doesn't have any address,
                // so start loading
                new BgLoaderSaver(mContext, this, BgLoaderSaver.HOME_ADDRESS_FILE).execute();

            }

        }else{

            mView.setInfographic(NavigationLauncherPresenter.OPEN_WORK);

            // set the description
            mView.setDescriptionText(mContext.getResources().getString(R.string.work_address_description));

            // get instance of work
            // check if it has an address
            // if it has,
            // then set the EditTexts
            // if it doesn't have, then load it

            AddressCity work = AddressCityLab.get(mContext).getWork();

            if (work.hasAddress()){

                mView.setTextsToEditTexts(work.getAddress(), work.getCity());

            }else{

                // the work object doesn't have an address
                // so start loading
                new BgLoaderSaver(mContext, this, BgLoaderSaver.WORK_ADDRESS_FILE).execute();

            }

        }

        // The banner is shown right away, whether or not a background load is still pending.
        mView.showBanner();
    }

    @Override
    public void saveInput(String address, String city) {

        // first check if address is empty
        // if it's empty show the no address dialog
        // if it doesn't, moves on and saves home or work

        if (address.equals("")){

            mView.showNoAddressDialog();

        }else{

            ArrayList<String> addresses = new ArrayList<>();
            addresses.add(address);
            addresses.add(city);

            // Only the address is required, and an empty city is saved as is.
            if (mode == NavigationLauncherPresenter.OPEN_HOME){

                // set the home address and city
                AddressCityLab.get(mContext).getHome().setAddress(address);
                // saveHome() is evaluated when the BgLoaderSaver is built, after both setters have
                // updated the cached home.
                AddressCityLab.get(mContext).getHome().setCity(city);

                // save in background the current home
                new BgLoaderSaver(mContext, BgLoaderSaver.HOME_ADDRESS_FILE, AddressCityLab.get(mContext).saveHome()).execute();

            }else{

                // set the work address and city
                AddressCityLab.get(mContext).getWork().setAddress(address);
                AddressCityLab.get(mContext).getWork().setCity(city);

                // save in background the current work
                new BgLoaderSaver(mContext, BgLoaderSaver.WORK_ADDRESS_FILE, AddressCityLab.get(mContext).saveWork()).execute();

            }

            // The screen is left right after the save starts, without waiting for it to finish.
            mView.backButtonClicked();
        }
    }

    @Override
    public void hideSoftKeyboard(RelativeLayout rootView) {

        // hide soft keyboard
        mInputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }


    // #################### LISTENER ACTIONS ####################

    @Override
    public void onFinished() {

        // the home or work was finished loading
        // check if it has address then set the EditTexts

        if (mode == NavigationLauncherPresenter.OPEN_HOME){

            // get instance of home
            // if it has an address, set the EditTexts

            AddressCity home = AddressCityLab.get(mContext).getHome();

            // This runs after the load started in onResume. Without an address the fields keep
            // whatever they hold.
            if (home.hasAddress()){

                mView.setTextsToEditTexts(home.getAddress(), home.getCity());
            }


        }else{

            // get instance of work
            // if it has an address, set the EditTexts

            AddressCity work = AddressCityLab.get(mContext).getWork();

            if (work.hasAddress()){

                mView.setTextsToEditTexts(work.getAddress(), work.getCity());

            }
        }
    }

}
