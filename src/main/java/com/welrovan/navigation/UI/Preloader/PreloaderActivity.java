/*
 * Shows the preloader layout full screen and hands its resume and pause to PreloaderPresenter. The
 * presenter ends the screen through the IPreloaderView callbacks.
 */
package com.welrovan.navigation.UI.Preloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;

/**
 * The launch screen. PreloaderPresenter decides how long it stays: until an interstitial has
 * loaded, or one second.
 */
public class PreloaderActivity extends AppCompatActivity implements IPreloaderView {

    private PreloaderPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preloader);
        // Set during onCreate, before the presenter starts, so the screen is full screen from its
        // first frame.
        hideStatusBar();
        // The activity is passed twice, once as the Context and once as the view the presenter
        // calls back.
        mPresenter = new PreloaderPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter hears of the pause before the activity's own pause handling runs.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void moveToNextActivity() {
        startActivity(new Intent(this, NavigationLauncherActivity.class));
        // finish removes the preloader, so going back from the launcher screen does not return to
        // it.
        finish();
    }

    @Override
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
