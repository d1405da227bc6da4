/*
 * Callbacks the presenter uses to drive the add/edit favourite screen, including error dialogs and
 * edit-mode setup.
 */
package com.welrovan.navigation.UI.AddFavourites;

public interface IAddFavouriteView {

    void initViews();
    void saveButtonClicked();
    void photoClicked();
    void backButtonClicked();
    void backgroundClicked();
    void hideBanner();
    void showBanner();
    void showAlertDialog(int whichOne);
    void registerGlobalLayoutListener();
    void setupEditableMode(int position);

}
