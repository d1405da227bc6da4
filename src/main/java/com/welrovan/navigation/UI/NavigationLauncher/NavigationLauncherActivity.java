/*
 * Main launcher screen: it finds its views once, sends every click through one onClick, passes
 * shortcut, options and typed-address actions to NavigationLauncherPresenter, and opens
 * favourites, history and speech recognition itself. A global layout listener, added on each
 * resume and removed on each pause, compares the visible window frame with the root height to
 * detect the soft keyboard. While the keyboard is up, the top buttons, the banner and the voice
 * button are hidden, and any click other than navigate only hides the keyboard. Speech results
 * return through onActivityResult into the address field, and the banner AdView is created once
 * and attached to the root at most once.
 */
package com.welrovan.navigation.UI.NavigationLauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.History.HistoryActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This is the main screen of the launcher. In this activity we have 8 buttons:
 *  -> home: handles the home address shortcut
 *  -> home options: handles the options of the home address shortcut
 *  -> work: handles the work address shortcut
 *  -> work options: handles the options of the work address shortcut
 *  -> favourites: the app is open to FavouritesActivity
 *  -> history: the app is open to HistoryActivity
 *  -> voice navigation: the user can search an address through the speech recognition
 *  -> navigation: the user can search an address by typing it in the navigation edit text
 */

public class NavigationLauncherActivity extends AppCompatActivity implements INavigationLauncherView, View.OnClickListener {

    private static final String TAG = "NavLauncherActivity";

    private NavigationLauncherPresenter mPresenter;
    /**
     * Kept so onPause can remove the same instance that onResume added;
     * registerGlobalLayoutListener replaces it on every call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;

    private Toolbar mToolbar;
    private CardView mHomeCard;
    private FrameLayout mHomeOptionsButton;
    private ImageView mHomeOptionsIcon;
    private CardView mWorkCard;
    private FrameLayout mWorkOptionsButton;
    private ImageView mWorkOptionsIcon;
    private CardView mFavouritesCard;
    private CardView mHistoryCard;
    private EditText mNavAddressEditText;
    private FrameLayout mVoiceButton;
    private FrameLayout mNavigateButton;
    private LinearLayout mTopButtonsLayout;
    private LinearLayout mBigButtonsLayout;
    private RelativeLayout mRootView;

    /**
     * Created lazily by showBanner and kept for the life of the activity; hideBanner only changes
     * its visibility and enabled state.
     */
    private AdView mAdView;

    /**
     * onActivityResult matches this code to recognise the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Set once the AdView has been added to mRootView, so later showBanner calls skip addView; a
     * view can have only one parent, and adding it a second time would throw.
     */
    private boolean mAdAlreadyAddedToView = false;
    /**
     * True while the last layout pass judged the keyboard visible; onClick reads it, and the
     * layout listener uses it to re-show the banner only when the keyboard goes away.
     */
    private boolean keyboardShowing = false;

    //==================
    //===ACTIVITY CYCLE
    //==================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_navigation);
        // setOnClickListeners reads the fields that initViews fills, so this order is required.
        initViews();
        setOnClickListeners();
        // The presenter is created last; it is first used in onResume, which runs after onCreate.
        mPresenter = new NavigationLauncherPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so listeners do not pile up across resumes.
        registerGlobalLayoutListener();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        // Removes the instance from the last onResume; the field is replaced on the next resume,
        // so the removal has to happen here.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalListener);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; back starts the home screen
        // instead, as the Home key would.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the speech request is handled; any other request code falls through.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or one with no data leaves the address field unchanged.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry of EXTRA_RESULTS is taken as the address and replaces
                    // whatever was typed.
                    setAddressInEditText(result.get(0));
                }
            }
        }
    }

    //=========
    //===INITS
    //=========

    @Override
    public void initViews() {
        // The toolbar lives inside an included container, so it is looked up within that
        // container.
        mToolbar = (Toolbar) findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mHomeCard = (CardView) findViewById(R.id.homeButtonContainer);
        mHomeOptionsButton = (FrameLayout) findViewById(R.id.homeOptionsButton);
        mHomeOptionsIcon = (ImageView) findViewById(R.id.homeOptionsIcon);
        mWorkCard = (CardView) findViewById(R.id.workButtonContainer);
        mWorkOptionsButton = (FrameLayout) findViewById(R.id.workOptionsButton);
        mWorkOptionsIcon = (ImageView) findViewById(R.id.workOptionsIcon);
        mFavouritesCard = (CardView) findViewById(R.id.favouriteButtonContainer);
        mHistoryCard = (CardView) findViewById(R.id.historyButtonContainer);
        mNavAddressEditText = (EditText) findViewById(R.id.addressEditText);
        mVoiceButton = (FrameLayout) findViewById(R.id.voiceNavigationButton);
        mNavigateButton = (FrameLayout) findViewById(R.id.navigateButton);
        mTopButtonsLayout = (LinearLayout) findViewById(R.id.topButtonsLayout);
        mBigButtonsLayout = (LinearLayout) findViewById(R.id.bigButtonsLayout);
        // The root carries the layout listener, the banner and the background click that hides the
        // keyboard.
        mRootView = (RelativeLayout) findViewById(R.id.rootView);

    }

    @Override
    public void setOnClickListeners() {
        // Every control shares this activity as its listener; onClick tells them apart by
        // identity.
        mHomeCard.setOnClickListener(this);
        mHomeOptionsButton.setOnClickListener(this);
        mWorkCard.setOnClickListener(this);
        mWorkOptionsButton.setOnClickListener(this);
        mFavouritesCard.setOnClickListener(this);
        mHistoryCard.setOnClickListener(this);
        mVoiceButton.setOnClickListener(this);
        mNavigateButton.setOnClickListener(this);
    }

    @Override
    public void setHomeButtonOptions(boolean homeAddressExists) {
        // With a saved address the icon offers more options; without one it shows the plus icon
        // for adding one.
        if (homeAddressExists){
            Log.d("WORK OPTIONS BUTTON", "FOUND ADDRESS");
            mHomeOptionsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.more_clickable));
        } else {
            mHomeOptionsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus_clickable));
            Log.d("WORK OPTIONS BUTTON", "NOT FOUND ADDRESS");
        }
    }

    @Override
    public void setWorkButtonOptions(boolean workAddressExists) {
        // Same icon switch as the home options button, for the work shortcut.
        if (workAddressExists){
            Log.d("WORK OPTIONS BUTTON", "FOUND ADDRESS");
            mWorkOptionsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.more_clickable));
        } else {
            Log.d("WORK OPTIONS BUTTON", "NOT FOUND ADDRESS");
            mWorkOptionsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus_clickable));
        }
    }

    @Override
    public void setAddressInEditText(String address) {
        mNavAddressEditText.setText(address);
    }

    @Override
    public void showNoAddressDialog() {
        // A title-only dialog with one button; the null listener means the button just dismisses
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(R.string.insert_address);

        builder.setPositiveButton(R.string.positive_button, null);

        builder.show();
    }

    //==========
    //===BANNER
    //==========

    @Override
    public void showBanner() {

        //create the AdView Object if needed
        if (mAdView == null) {
            // Built only once; later calls reuse the same AdView.
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
        }

        // A new ad request is made on every call, including each time the keyboard closes.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        // Each call sets a new listener, which replaces any earlier one.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The background change is made on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.setBackgroundColor(Color.BLACK);
                        // The listener removes itself after the first load, so later loads do not
                        // repeat this.
                        mAdView.setAdListener(null);
                    }
                });
            }
        });

        //define the params for the ad banner
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        //add the rules for the ad banner
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom-centred in the root; added last, it is drawn on top of the root's other children.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Normally already set by initViews; it is looked up again only if still null.
        if (mRootView == null){
            mRootView = (RelativeLayout) findViewById(R.id.rootView);
        }
        //add the ad banner to the root view if it hasn't been added previously
        if (!mAdAlreadyAddedToView)
        {
            mRootView.addView(mAdView, params);
            mAdAlreadyAddedToView = true;
        }
        // Undoes hideBanner, which leaves the view attached, so making it visible and enabled is
        // enough.
        mAdView.setVisibility(View.VISIBLE);
        mAdView.setEnabled(true);
    }

    @Override
    public void hideBanner() {
        // The view stays attached to the root, so showBanner only has to make it visible again.
        mAdView.setVisibility(View.GONE);
        mAdView.setEnabled(false);
    }

    //===================
    //==BUTTONS CALLBACKS
    //===================

    @Override
    public void homeButtonClicked() {
        // Home and work pass a constant, so one presenter method checks either address.
        mPresenter.validateShortcutClick(NavigationLauncherPresenter.OPEN_HOME);
    }

    @Override
    public void workButtonClicked() {
        mPresenter.validateShortcutClick(NavigationLauncherPresenter.OPEN_WORK);
    }

    @Override
    public void favouritesButtonClicked() {
        // Favourites and history are opened directly, without going through the presenter.
        Intent favouritesIntent = new Intent(this, FavouritesActivity.class);
        startActivity(favouritesIntent);
    }

    @Override
    public void historyButtonClicked() {
        Intent historyIntent = new Intent(this, HistoryActivity.class);
        startActivity(historyIntent);
    }

    @Override
    public void optionsButtonClicked(int whichOne) {
        // whichOne is OPEN_HOME or OPEN_WORK, as passed from onClick.
        mPresenter.validateOptionsButtonClick(whichOne);
    }

    @Override
    public void voiceNavigationButtonClicked() {
        // Android speech recognition intent

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model is meant for open speech such as spoken addresses rather than short
        // commands.
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        );
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Marks voice search in AppInfo before launching; the reply comes back to
            // onActivityResult under REQ_CODE_SPEECH_INPUT.
            AppInfo.setUsingVoiceSearch(NavigationLauncherActivity.this, true);
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // No activity on the device handles ACTION_RECOGNIZE_SPEECH, so a short toast is shown
            // instead.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void gpsNavigationButtonClicked() {
        // Passes the typed text unchanged; it is not checked here.
        mPresenter.startNavigation(mNavAddressEditText.getText().toString());
    }

    //==========
    //==GENERAL
    //==========

    @Override
    public void moveToWorkHomeActivity(Intent intent) {
        // The presenter builds the intent; the view only starts it.
        startActivity(intent);
    }

    @Override
    public void registerGlobalLayoutListener() {
        // A new listener is built on each call; onPause removes it through mGlobalListener.
        mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                // r receives the part of the window left uncovered, and screenHeight is the height
                // of the whole view hierarchy's root.
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                // Example: root height 1920 and visible frame 72..1100 give keypadHeight 1920 -
                // 1028 = 892 px; at density 3 the threshold is 300 px, so the keyboard branch
                // runs. A height of 0 lets the weight set the size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                // Differences of 100 dp or less, such as system bars, do not count as a keyboard.
                if (keypadHeight > 100 * getResources().getDisplayMetrics().density) {

                    // Weight 1 instead of 2 gives the big buttons a smaller share while the
                    // keyboard takes space.
                    params.weight = 1.0f;
                    mBigButtonsLayout.setLayoutParams(params);
                    mTopButtonsLayout.setVisibility(View.GONE);
                    hideBanner();
                    keyboardShowing = true;

                    // Voice input is dimmed and disabled while typing.
                    mVoiceButton.setAlpha(0.1f);
                    mVoiceButton.setEnabled(false);
                } else {
                    // Weight 2 restores the normal layout.
                    params.weight = 2.0f;
                    mBigButtonsLayout.setLayoutParams(params);
                    mTopButtonsLayout.setVisibility(View.VISIBLE);

                    mVoiceButton.setAlpha(1.0f);
                    mVoiceButton.setEnabled(true);
                    // The banner is re-shown only when the keyboard has just closed; other
                    // keyboard-free layout passes leave it alone, which matters because showBanner
                    // sends a new ad request each time.
                    if(keyboardShowing) {
                        showBanner();
                    }
                    keyboardShowing = false;
                }
            }
        };

        // Clicks on empty root space also reach onClick, so tapping outside the field while typing
        // hides the keyboard.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
        mRootView.setOnClickListener(this);
    }

    //===============
    //===CALL BACKS
    //===============

    @Override
    public void onClick(View v) {
        //while the soft keyboard is showing, any click other than the navigation button hides it
        if(v != mNavigateButton && keyboardShowing){
            // The click is used up here: with the keyboard up, the first tap on any button other
            // than navigate only hides the keyboard and does not run that button.
            mPresenter.hideSoftKeyboard(mRootView);
        }else if (v == mHomeOptionsButton){
                optionsButtonClicked(NavigationLauncherPresenter.OPEN_HOME);
        }else if (v == mHomeCard){
                homeButtonClicked();
        }else if (v == mWorkOptionsButton){
                optionsButtonClicked(NavigationLauncherPresenter.OPEN_WORK);
        }else if (v == mWorkCard){
                workButtonClicked();
        }else if (v == mFavouritesCard){
                favouritesButtonClicked();
        }else if (v == mHistoryCard){
                historyButtonClicked();
        }else if (v == mVoiceButton){
                voiceNavigationButtonClicked();
        }else if (v == mNavigateButton){
                // Navigate is exempt from the keyboard check, so it works while the user is still
                // typing.
                gpsNavigationButtonClicked();
        }
    }

    //======================
    //=====HELPER METHODS
    //======================

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }
}
