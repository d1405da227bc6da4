package com.welrovan.navigation.UI.Preloader;

/**
 * Implemented by the preloader activity and driven by PreloaderPresenter.
 */
public interface IPreloaderView {

    // this is an interface
    // for the view of the PreloaderActivity
    void moveToNextActivity();
    void hideStatusBar();

}
