/*
 * Calls the home/work address screen makes on its presenter: refresh, save input, hide keyboard.
 */
package com.welrovan.navigation.UI.WorkHomeActivity;

import android.widget.RelativeLayout;

public interface IWorkHomePresenter {

    void onResume();

    void saveInput(String address, String city);

    void hideSoftKeyboard(RelativeLayout relativeLayout);


}
