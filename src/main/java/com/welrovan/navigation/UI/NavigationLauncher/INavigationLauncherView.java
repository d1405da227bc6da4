/*
 * Methods the launcher activity exposes for its presenter and its own wiring: finding views and
 * setting listeners, filling the address field, switching the home and work option icons, showing
 * the banner or the no-address dialog, and handling each button.
 */
package com.welrovan.navigation.UI.NavigationLauncher;

import android.content.Intent;

public interface INavigationLauncherView {

    void initViews();

    void setOnClickListeners();

    void setAddressInEditText(String address);

    void setHomeButtonOptions(boolean homeAddressExists);

    void setWorkButtonOptions(boolean workAddressExists);

    void showNoAddressDialog();

    void showBanner();

    void hideBanner();

    void homeButtonClicked();

    void workButtonClicked();

    void favouritesButtonClicked();

    void historyButtonClicked();

    void optionsButtonClicked(int whichShortcut);

    void voiceNavigationButtonClicked();

    void gpsNavigationButtonClicked();

    void moveToWorkHomeActivity(Intent intent);

    void registerGlobalLayoutListener();
}
