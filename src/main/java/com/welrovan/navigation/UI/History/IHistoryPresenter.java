/*
 * Actions the history screen's view sends to its presenter.
 */
package com.welrovan.navigation.UI.History;

public interface IHistoryPresenter {

    void onCreate();

    void eraseHistory(int item);

    void eraseAllHistory();

    void returnToNavigationLauncherActivity();
}
