/*
 * Screen for creating a favourite place or editing a stored one, with name, street and city fields
 * and an optional photo picked from the gallery. onCreate chooses the mode from the launching
 * intent and hands the presenter either a list index or NO_EDIT; the view methods below fill the
 * fields, show validation dialogs and attach the banner ad. A global layout listener, registered
 * in onResume and removed in onPause, works out whether the soft keyboard is open and hides the
 * banner while it is. A shared gallery flag in AppInfo is set before the picker opens and cleared
 * on back, and onPause skips the Glide memory clean-up while it is set.
 */
package com.welrovan.navigation.UI.AddFavourites;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrovan.navigation.AppInfo;
import com.welrovan.navigation.Model.FavouritePlace;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.R;
import com.welrovan.navigation.Utils.GlideMemoryCleaner;
import com.welrovan.navigation.Utils.RealPathUtil;

import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * One onClick handles every click on this screen by comparing the clicked view against the stored
 * fields, so any new clickable view needs its own branch there.
 */
public class AddFavouriteActivity extends AppCompatActivity implements IAddFavouriteView, View.OnClickListener{

    private static final String TAG = "ADD FAVOURITE ACTIVITY";

    /**
     * Intent extra key holding the index of the place to edit. Edit mode starts whenever the
     * intent has any extras at all, so an intent with extras but without this key opens position
     * 0, because Bundle.getInt returns 0 for a missing key.
     */
    public static final String EDIT_FAVOURITE = "com.welrovan.navigation.edit.favourite";
    /**
     * Request code for the gallery picker, checked again in onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;

    private AddFavouritePresenter mPresenter;

    private RelativeLayout mRootView;

    private ImageView mPhotoHolder;
    private ImageView mCameraIcon;
    private ImageView mNameClearET;
    private ImageView mStreetClearET;
    private ImageView mCityClearET;

    private EditText mNameET;
    private EditText mStreetET;
    private EditText mCityET;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;
    private FrameLayout mAdContainer;
    private AdView mAdView;
    private CardView mSaveButton;

    private Toolbar mToolbar;
    /**
     * Becomes true only in setupEditableMode and is passed to validateFavourite by the save card.
     */
    private boolean editing = false;
    /**
     * Set once in onCreate and read in onCreateOptionsMenu to choose between the save menu and the
     * more menu.
     */
    private boolean moreMenu;
    /**
     * Index into the FavouritePlaces list, read from the intent; it is meaningful only when
     * moreMenu is true.
     */
    private int position;
    /**
     * Keyboard state from the previous layout pass, kept so the banner comes back only when the
     * keyboard goes from open to closed.
     */
    private boolean keyboardShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_favourite);
        mPresenter = new AddFavouritePresenter(this,this);

        // Extras present means edit mode: the index is read, the more menu is chosen and the
        // presenter gets that index instead of NO_EDIT.
        if (getIntent().getExtras() != null) {
            moreMenu = true;
            position = getIntent().getExtras().getInt(EDIT_FAVOURITE);
            mPresenter.onCreate(position);
            Log.d("EXTRA", "THERE IS ONE");
            Log.d("EXTRA VALUE", Integer.toString(getIntent().getExtras().getInt(EDIT_FAVOURITE)));
        } else {
            moreMenu = false;
            mPresenter.onCreate(AddFavouritePresenter.NO_EDIT);
            Log.d("EXTRA", "THERE IS NONE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout listener is added on every resume and removed in onPause, so one listener is
        // attached at a time.
        mPresenter.onResume();
        registerGlobalLayoutListener();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        // Removal needs the same listener instance that was added; registerGlobalLayoutListener
        // stores each new instance in mGlobalListener for this reason.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalListener);
        // The ad view is destroyed, taken off the root and dropped on every pause, so showBanner
        // builds a new one on the next call.
        if(mAdView!=null){
            mRootView.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }

        // photoClicked sets the gallery flag before the picker opens, so the pause it causes skips
        // the clean-up and the screen's images are left as they are.
        if(!AppInfo.getUsingGallery(this)){
            new GlideMemoryCleaner(this).execute();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the toolbar arrow, so the gallery flag is always
        // cleared before leaving.
        backButtonClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // New places get a plain save menu; edited places get the more menu, whose delete item is
        // handled in onOptionsItemSelected.
        if(!moreMenu) {
            getMenuInflater().inflate(R.menu.save_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.more_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.delete_button){
            // Deletion uses the index given at launch, not any value taken from the fields.
            mPresenter.deleteFavourite(position);
        }else if (id == R.id.save_button){
            // The menu save always passes false as the editing flag, while the save card passes
            // the editing field.
            mPresenter.validateFavourite(mNameET.getText().toString(), mStreetET.getText().toString(), mCityET.getText().toString(), false);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored, so the photo holder and camera icon keep their
        // current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {

                //Hide photo icon
                Uri selectedImageUri = data.getData();
                mCameraIcon.setVisibility(View.INVISIBLE);
                // Only in edit mode: a stored place without a photo gets a new photo reference and
                // its flag set to yes on the list entry itself, before the image is shown.
                if(getIntent().getExtras()!=null){
                    if(FavouritePlaces.get(this).getFavouritePlaces().get(position).getHasPhoto().equals("com.welrovan.navigation.favouriteplace.no")){
                        FavouritePlaces.get(this).getFavouritePlaces().get(position).setImageReference(FavouritePlaces.createPhotoReference());
                        FavouritePlaces.get(this).getFavouritePlaces().get(position).setHasPhoto("com.welrovan.navigation.favouriteplace.yes");
                    }
                }

                //Load photo into holder
                try {
                    // The presenter reads the bytes from the picked URI; Glide centre-crops them
                    // and rounds the corners using the corner_radius dimension with a margin of 0.
                    Glide.with(this)
                            .load(mPresenter.getByteArrayFromUri(selectedImageUri))
                            .bitmapTransform(new CenterCrop(this), new RoundedCornersTransformation(this, (int)getResources().getDimension(R.dimen.corner_radius), 0))
                            .into(mPhotoHolder);
                } catch (IOException e) {
                    e.printStackTrace();
                    // nothing to show: the camera icon asks for a photo again
                    mCameraIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void initViews() {

        // onResume, onPause and hideBanner all dereference mRootView, so these lookups must run
        // before the first of those calls.
        mRootView = (RelativeLayout)findViewById(R.id.container);
        mToolbar = (Toolbar)findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title is add_favourite in both modes.
        getSupportActionBar().setTitle(getResources().getString(R.string.add_favourite));
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonClicked();
            }
        });

        mNameClearET = (ImageView)findViewById(R.id.clearNameEditText);
        mStreetClearET = (ImageView)findViewById(R.id.clearStreetEditText);
        mCityClearET = (ImageView)findViewById(R.id.clearCityEditText);

        // All three clear icons share the activity's onClick, which empties the matching field.
        mNameClearET.setOnClickListener(this);
        mStreetClearET.setOnClickListener(this);
        mCityClearET.setOnClickListener(this);

        mNameET = (EditText)findViewById(R.id.nameEditText);
        // Each watcher keeps its clear icon visible and enabled only while the field holds text;
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        mNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(!mNameET.getText().toString().equals("")){
                    mNameClearET.setVisibility(View.VISIBLE);
                    mNameClearET.setEnabled(true);

                }else{
                    mNameClearET.setVisibility(View.INVISIBLE);
                    mNameClearET.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(mNameET.getText().toString().equals("")){
                    mNameClearET.setVisibility(View.INVISIBLE);
                    mNameClearET.setEnabled(false);
                }
            }
        });
        // Same show-or-hide rule as the name field, applied to the street clear icon.
        mStreetET = (EditText)findViewById(R.id.streetEditText);
        mStreetET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!mStreetET.getText().toString().equals("")){
                    mStreetClearET.setVisibility(View.VISIBLE);
                    mStreetClearET.setEnabled(true);
                }else{
                    mStreetClearET.setVisibility(View.INVISIBLE);
                    mStreetClearET.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(mStreetET.getText().toString().equals("")){
                    mStreetClearET.setVisibility(View.INVISIBLE);
                    mStreetClearET.setEnabled(false);
                }
            }
        });
        // Same rule again for the city clear icon.
        mCityET = (EditText)findViewById(R.id.cityEditText);
        mCityET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!mCityET.getText().toString().equals("")){
                    mCityClearET.setVisibility(View.VISIBLE);
                    mCityClearET.setEnabled(true);
                }else{
                    mCityClearET.setVisibility(View.INVISIBLE);
                    mCityClearET.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(mCityET.getText().toString().equals("")){
                    mCityClearET.setVisibility(View.INVISIBLE);
                    mCityClearET.setEnabled(false);
                }
            }
        });
        mPhotoHolder = (ImageView)findViewById(R.id.fullPhotoImage);
        mCameraIcon = (ImageView)findViewById(R.id.cameraIcon);
        mSaveButton = (CardView) findViewById(R.id.saveCard);
        mAdContainer = (FrameLayout)findViewById(R.id.adContainer);

        // Tapping the background hides the keyboard, tapping the photo opens the picker and the
        // save card validates and saves.
        mRootView.setOnClickListener(this);
        mPhotoHolder.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
    }

    @Override
    public void registerGlobalLayoutListener() {
        // A new listener object is built on every call; only the latest one is kept in
        // mGlobalListener for removal.
        mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible display frame leaves out the area covered by the soft keyboard, so
                // its height shrinks while the keyboard is open.
                mRootView.getWindowVisibleDisplayFrame(r);

                // Height of the whole window's root view, which does not change when the keyboard
                // opens.
                int screenHeight = mRootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                // The 100 dp threshold keeps the system bars from counting as a keyboard. With a
                // root 1920 high and a frame from 63 to 1920, the result is 63 (closed). With a
                // frame from 63 to 1100 it is 883 (open).
                if (keypadHeight > 100 * getResources().getDisplayMetrics().density) {
                    // keyboard is opened
                    hideBanner();
                    keyboardShowing = true;
                }
                else {
                    // keyboard is closed
                    if(keyboardShowing)
                        showBanner();
                    // Because keyboardShowing starts false and is cleared here, showBanner runs
                    // once per open-to-closed change, not on every layout pass or on the first
                    // layout.
                    keyboardShowing = false;
                }
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
    }

    @Override
    public void setupEditableMode(int pos) {

        // pos indexes the same list that onActivityResult and deleteFavourite use.
        FavouritePlace place = FavouritePlaces.get(this).getFavouritePlaces().get(pos);
        editing = true;

        // setText fires the text watchers, so the clear icons appear for any field that gets a
        // value here.
        mNameET.setText(place.getName());
        mStreetET.setText(place.getStreet());
        mCityET.setText(place.getCity());

        // A photo is loaded only when the flag says yes and a reference is actually stored.
        // Otherwise, or when the photo cannot be read, the camera icon stays visible.
        if(place.getHasPhoto().equals("com.welrovan.navigation.favouriteplace.yes")
                && !place.getImageReference().equals("")){
            mCameraIcon.setVisibility(View.INVISIBLE);
            try {
                Glide.with(this)
                        .load(RealPathUtil.getByteArrayFromRealPath(place.getImageReference()))
                        .bitmapTransform(new CenterCrop(this), new RoundedCornersTransformation(this, (int)getResources().getDimension(R.dimen.corner_radius), 0))
                        .into(mPhotoHolder);
            } catch (IOException e) {
                e.printStackTrace();
                mCameraIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showAlertDialog(int error) {
        // The dialog has a title and one button only, with no message body.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        // Any code other than NO_NAME_ERROR is treated as a missing address.
        if(error == AddFavouritePresenter.NO_NAME_ERROR)
            builder.setTitle(R.string.insert_name);
        else
            builder.setTitle(R.string.insert_address);

        // A null listener means the button just closes the dialog.
        builder.setPositiveButton(R.string.positive_button, null);
        builder.show();
    }

    @Override
    public void showBanner() {
        // An existing banner is reused; a new AdView is built only after onPause has destroyed and
        // dropped the old one.
        if(mAdView==null) {
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // The colour change is posted to the UI thread, and the listener is then
                    // removed so only the first successful load paints the background black.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdView.setBackgroundColor(Color.BLACK);
                            mAdView.setAdListener(null);
                        }
                    });
                }
            });
        }

        // The banner sits at the bottom of the root layout, centred horizontally, at its own size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // mRootView is looked up here in case this runs before initViews has set it.
        if(mRootView==null)
            mRootView = (RelativeLayout)findViewById(R.id.container);

        // addView fails when the child already has a parent, so the banner is first taken off the
        // root; this makes repeated calls work.
        mRootView.removeView(mAdView);
        mRootView.addView(mAdView, params);

        // The ad is added to the root layout, not to mAdContainer; only the container's visibility
        // changes here.
        mAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        // The banner is only taken off the layout, not destroyed, so showBanner can add the same
        // instance back.
        mRootView.removeView(mAdView);
        mAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void saveButtonClicked() {
        // Passes the editing flag so the presenter can tell an update from a new entry.
        mPresenter.validateFavourite(mNameET.getText().toString(), mStreetET.getText().toString(), mCityET.getText().toString(), editing);
    }

    @Override
    public void photoClicked() {
        //Photo placeholder clicked

        AppInfo.setUsingGallery(this, true);
        // ACTION_GET_CONTENT with an image MIME type, wrapped in a chooser; the picked URI comes
        // back in onActivityResult under SELECT_PICTURE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void backButtonClicked() {
        AppInfo.setUsingGallery(this, false);
        // Returns to the parent activity without saving anything typed on this screen.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void backgroundClicked() {
        // The presenter hides the soft keyboard using the root view; the layout listener then
        // brings the banner back.
        mPresenter.hideSoftKeyboard(mRootView);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields; clicks on any other view are
        // ignored.
        if(view == mPhotoHolder){
            photoClicked();
        }else if(view == mSaveButton){
            saveButtonClicked();
        }else if(view == mRootView){
            backgroundClicked();
        }else if(view == mNameClearET){
            // Clearing the text fires the watcher, which hides and disables this clear icon.
            mNameET.setText("");
        }else if(view == mStreetClearET){
            mStreetET.setText("");
        }else if(view == mCityClearET){
            mCityET.setText("");
        }
    }
}
