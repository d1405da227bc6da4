package com.welrovan.navigation.UI.WorkHomeActivity;

public interface IWorkHomeView {

    // interface for the WorkHomeActivity
    // for the Presenter to communicate with the view

    void initViews();
    void registerGlobalLayoutListener();
    void setInfographic(int whichOne);
    void setDescriptionText(String text);
    void showNoAddressDialog();
    void setTextsToEditTexts(String address, String city);
    /**
     * showBanner creates the banner on its first call, and hideBanner expects that it already
     * exists.
     */
    void showBanner();
    void hideBanner();
    void saveButtonClicked();
    void backgroundClicked();
    void backButtonClicked();
}
