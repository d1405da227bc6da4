/*
 * Work the launcher screen hands to its presenter: checking shortcut and options clicks by
 * shortcut index, starting navigation from a Uri or a typed address, hiding the keyboard and
 * opening other screens with a request code.
 */
package com.welrovan.navigation.UI.NavigationLauncher;

import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

/**
 * This is an interface for the presenter of the NavigationLauncherActivity
 */
public interface INavigationLauncherPresenter {

    void hideSoftKeyboard(RelativeLayout rootView);

    void validateShortcutClick(int shortcutIndex);

    void validateOptionsButtonClick(int shortcutIndex);

    void startNavigation(Uri gmmIntentUri);

    void startNavigation(String address);

    void moveToScreen(Intent intent, int activityRequestCode);
}
