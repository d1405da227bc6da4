package com.welrovan.navigation.UI.WorkHomeActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherPresenter;

/**
 * A single screen that edits the home or work address, depending on the mode read from
 * OPEN_INFO_EXTRA.
 */
public class WorkHomeActivity extends AppCompatActivity implements IWorkHomeView, View.OnClickListener {

    // the intent constant
    // for the extra that comes in the intent
    public final static String OPEN_INFO_EXTRA = "com.welrovan.navigation.workhomeactivity.openinfoextra";

    // the op mode
    // 1 = home
    // 2 = work
    private int mode;

    // the layout that is on top of the others
    // necessary to give the click to get the keyboard show up
    private RelativeLayout mRootView;
    private LinearLayout mInputLayout;

    // the layout for the cards
    private CardView mSaveCard;

    // controls the keyboard
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;
    private boolean keyboardShowing;

    // the toolbar
    private Toolbar mToolbar;

    // all the views for the activity
    private TextView mDescription;
    private TextView mSecondLineDescription;
    private EditText mAddressEditText;
    private EditText mCityEditText;
    private ImageView mTopPicture;
    private ImageView mClearAddressEditText;
    private ImageView mClearCityEditText;

    // the ad view
    private AdView mAdView;

    // the work home presenter
    private WorkHomePresenter mPresenter;

    // this activity serves both the home and the work address
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        // depending on the mode, we set in different ways
        // the view, depending on the mode, the view will change
        // it'll have the work picture and message or the home picture and message
        try {

            // getInt returns 0 when the key is absent, and getExtras() can be null, which lands in
            // the catch. In both cases mode stays 0, which every mode check here treats as work.
            mode = getIntent().getExtras().getInt(OPEN_INFO_EXTRA);

        } catch (Exception e) {

            // something happened outside the app
            // must go back to initial screen
            startActivity(new Intent(this, NavigationLauncherActivity.class));

        }

        // init views
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter
        mPresenter = new WorkHomePresenter(this, this, mode);
        mPresenter.onResume();

        // register global layout listener
        registerGlobalLayoutListener();
    }

    @Override
    public void onPause() {

        mPresenter.onPause();

        // remove listener and make keyboard go away
        mPresenter.hideSoftKeyboard(mRootView);
        // The listener is removed on pause and re-created on resume, so only one is registered at
        // a time. It must be the same instance that was added.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalListener);

        // destroy the ad
        if (mAdView != null){
            // The banner is taken off the root and destroyed on every pause. Setting it to null makes
            // showBanner build a fresh one on the next resume.
            mRootView.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }

        super.onPause();
    }

    // when creating the options menu
    // inflate the save menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    // when clicking in the menu to save the address
    // get the address and the city and send it to the presenter
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean doSuper;

        if (item.getItemId() == R.id.save_button) {

            mPresenter.saveInput(mAddressEditText.getText().toString(), mCityEditText.getText().toString());
            // Returning true marks the save item as handled.
            doSuper = true;

        } else {

            doSuper = super.onOptionsItemSelected(item);
        }

        return doSuper;
    }

    // #################### VIEW ACTIONS ####################

    @Override
    public void initViews() {

        // init the toolbar and set the back button
        mToolbar = (Toolbar) findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // depending on the mode, change the title of the toolbar
        if (mode == NavigationLauncherPresenter.OPEN_HOME) {
            getSupportActionBar().setTitle(R.string.home_address);
        } else {
            getSupportActionBar().setTitle(R.string.work_address);
        }

        // set the back arrow icon
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));

        // when back button is clicked, go to the previous activity
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backButtonClicked();

            }
        });

        // init the input layout
        mInputLayout = (LinearLayout) findViewById(R.id.inputLayout);

        // init the root view
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        // set the root view click listener
        // the goal is to give the user the option to make keyboard disappear
        // when clicking outside the EditTexts, the root view is the one that receives the click
        mRootView.setOnClickListener(this);

        // init the save card and set the click listener
        mSaveCard = (CardView) findViewById(R.id.saveCard);
        mSaveCard.setOnClickListener(this);

        // init textviews
        mDescription = (TextView) findViewById(R.id.description);
        mSecondLineDescription = (TextView) findViewById(R.id.descriptionLineTwo);

        // init the clear edittext buttons
        mClearAddressEditText = (ImageView) findViewById(R.id.clearAddressEditText);
        mClearAddressEditText.setOnClickListener(this);
        // init the edit text
        // listenr on the edit text that'll be to show
        // the clear address button, depending on the length
        mAddressEditText = (EditText) findViewById(R.id.addressEditText);
        mAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear button is visible and clickable only while the field has text.
                // afterTextChanged repeats the empty check.
                if (!mAddressEditText.getText().toString().equals("")){

                    mClearAddressEditText.setVisibility(View.VISIBLE);
                    mClearAddressEditText.setEnabled(true);

                }else{

                    mClearAddressEditText.setVisibility(View.INVISIBLE);
                    mClearAddressEditText.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mAddressEditText.getText().toString().equals("")){
                    mClearAddressEditText.setVisibility(View.INVISIBLE);
                    mClearAddressEditText.setEnabled(false);
                }
            }
        });

        // init the clear edittext buttons
        mClearCityEditText = (ImageView) findViewById(R.id.clearCityEditText);
        mClearCityEditText.setOnClickListener(this);
        // init the edit text
        // listenr on the edit text that'll be to show
        // the clear city button, depending on the length
        mCityEditText = (EditText) findViewById(R.id.cityEditText);
        mCityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!mCityEditText.getText().toString().equals("")){

                    mClearCityEditText.setVisibility(View.VISIBLE);
                    mClearCityEditText.setEnabled(true);

                }else{

                    mClearCityEditText.setVisibility(View.INVISIBLE);
                    mClearCityEditText.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mCityEditText.getText().toString().equals("")){
                    mClearCityEditText.setVisibility(View.INVISIBLE);
                    mClearCityEditText.setEnabled(false);
                }
            }
        });

        // init imageview
        mTopPicture = (ImageView) findViewById(R.id.topPicture);

    }

    @Override
    public void registerGlobalLayoutListener() {

        mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // The difference is the root height minus the visible frame. For example, a 1920
                // px root with 1100 px visible gives 820, which counts as the keyboard shown.
                int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);


                // A height of 0 lets the parent LinearLayout size the input area by weight. Weight
                // 2 gives it more room while the keyboard is up.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0);

                if (heightDiff > 100 * getResources().getDisplayMetrics().density) { // if > 100 dp this probably mean the keyboard is shown

                    params.weight = 2;
                    mInputLayout.setLayoutParams(params);

                    mDescription.setVisibility(View.GONE);
                    mSecondLineDescription.setVisibility(View.GONE);

                    // This relies on the banner already existing, because the presenter's onResume
                    // calls showBanner before this listener is registered.
                    hideBanner();

                    keyboardShowing = true;

                } else { // otherwise keyboard is hidden

                    mDescription.setVisibility(View.VISIBLE);
                    mSecondLineDescription.setVisibility(View.VISIBLE);

                    params.weight = 1;
                    mInputLayout.setLayoutParams(params);

                    // The banner is shown again only on a change from shown to hidden, not on
                    // every layout pass with the keyboard down.
                    if (keyboardShowing) {

                        showBanner();
                    }

                    keyboardShowing = false;

                }
            }
        };

        // register listener on the root view
        // so everytime the state of the layout changes, check
        // if the keyboard is being showed or not
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
    }

    @Override
    public void setInfographic(int whichOne) {
        // according to the mode chosen
        // set the view as home or work
        // mode 1 is home, mode 2 is work
        if (whichOne == NavigationLauncherPresenter.OPEN_HOME){

            // set home
            mTopPicture.setImageDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.infographic_home)
            );

        }else{

            // set work
            mTopPicture.setImageDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.infographic_work)
            );

        }
    }

    @Override
    public void setDescriptionText(String text) {
        mDescription.setText(text);
    }


    @Override
    public void setTextsToEditTexts(String address, String city) {

        // update the texts of the edit texts
        mAddressEditText.setText(address);
        mCityEditText.setText(city);

    }

    @Override
    public void showNoAddressDialog() {

        // set the dialog title
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.insert_address);
        // set the positive button text, without a listener
        builder.setPositiveButton(R.string.positive_button, null);

        // show the dialog
        builder.show();

    }

    @Override
    public void showBanner() {

        // if the ad is null
        // create it
        // build it
        // and set the listener
        if (mAdView == null) {

            // Built lazily once per resume cycle. onPause destroys it and clears the field, so the
            // next call builds a new one.
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));

            // build and load the ad request
            mAdView.loadAd(new AdRequest.Builder().build());

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // The callback posts to the UI thread before touching the view. The listener
                    // is cleared after the first load, so the background is set once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // the ad has been loaded
                            // set the background and
                            // set the listener to null
                            mAdView.setBackgroundColor(Color.BLACK);
                            mAdView.setAdListener(null);
                        }
                    });
                }
            });

            // build the layout params to place the mAdView
            // on the root view at the bottom middle
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // init the root view if it is null
            if (mRootView == null){

                mRootView = (RelativeLayout) findViewById(R.id.rootView);
            }

            // add on the root view with the params
            mRootView.addView(mAdView, params);
        }

        // show ad
        mAdView.setVisibility(View.VISIBLE);
        mAdView.setEnabled(true);
    }

    @Override
    public void hideBanner() {
        // This assumes showBanner has already created mAdView.
        mAdView.setVisibility(View.GONE);
        mAdView.setEnabled(false);
    }


    // #################### BUTTONS & HANDLERS ####################

    @Override
    public void saveButtonClicked() {

        // get info from the two edit texts
        // and send it to the presenter
        mPresenter.saveInput(mAddressEditText.getText().toString(),
                mCityEditText.getText().toString());

    }

    @Override
    public void backgroundClicked() {
        mPresenter.hideSoftKeyboard(mRootView);
    }

    @Override
    public void backButtonClicked() {

        // go back to the previous activity
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity, and clicks on any other view are ignored.
        if (view == mRootView){

            backgroundClicked();

        } else if (view == mSaveCard){

            saveButtonClicked();

        } else if (view == mClearAddressEditText){

            // Setting empty text fires the watcher, which hides and disables the clear button.
            mAddressEditText.setText("");

        } else if (view == mClearCityEditText){

            mCityEditText.setText("");

        }
    }
}
