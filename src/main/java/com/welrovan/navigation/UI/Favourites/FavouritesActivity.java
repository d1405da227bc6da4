/*
 * Lists the saved favourite places in a two-column grid, or shows an empty layout when there are
 * none, with a banner ad at the bottom. The presenter decides which layout to show after the list
 * is loaded. The activity then replaces its content view, rebuilds the toolbar and banner, and
 * sends taps to navigation or to the edit screen. On pause it removes the banner and adapter and
 * clears Glide memory, so each resume builds them again.
 */
package com.welrovan.navigation.UI.Favourites;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrovan.navigation.Listeners.OnItemClickListener;
import com.welrovan.navigation.Model.FavouritePlace;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.R;
import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.Utils.GlideMemoryCleaner;
import com.welrovan.navigation.Views.CustomViews.GridSpacingItemDecoration;
import com.welrovan.navigation.Views.FavouritesInRecycler.FavouritesAdapter;

public class FavouritesActivity extends AppCompatActivity
        implements IFavouritesView, OnItemClickListener{

    private AdView mAdView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRootView;
    private Toolbar mToolbar;
    private FavouritesAdapter mAdapter;
    private FavouritesPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This placeholder layout stays until the presenter's onFinished picks the real one.
        setContentView(R.layout.layout_no_favourites);
        mPresenter = new FavouritesPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    /**
     * Destroys the banner and drops the adapter so that the next showFavourites, after resume,
     * creates fresh ones in the new content view.
     */
    @Override
    public void onPause() {
        mPresenter.onPause();
        // the banner only exists once the favourites have been shown
        if(mAdView != null) {
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        if(mAdapter != null) {
            mAdapter = null;
            mRecyclerView.setAdapter(null);
            // Image memory is freed after the adapter is detached, because the grid's images are
            // no longer in use.
            new GlideMemoryCleaner(this).execute();

        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Returning true makes the add button menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the add click as handled. Other items go to the default handling.
        if(item.getItemId() == R.id.add_button){
            addButtonClicked();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showFavourites(boolean show) {
        // The new content view has its own root, which showBanner looks up again.
        mRootView = null;
        if(show){
            // The recycler view only exists in this layout, so it is set up right after the layout
            // is set.
            setContentView(R.layout.layout_favourites);
            initRecyclerView();
        }else{
            setContentView(R.layout.layout_no_favourites);
        }

        showBanner();
    }

    /**
     * Looks the toolbar up in the current content view, so it runs after each showFavourites call.
     */
    @Override
    public void initToolbar() {

        mToolbar = (Toolbar)findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.favourites));
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonClicked();
            }
        });
    }

    @Override
    public void initRecyclerView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.favouriteRecycler);
        // Two columns, matching the column count given to the spacing decoration below.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) getResources().getDimension(R.dimen.card_margin), true));
        mAdapter = new FavouritesAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showBanner(){
        // The banner is built once per content view. Later calls do nothing while mAdView is set,
        // and onPause clears it before the next resume swaps the content view.
        if(mAdView == null) {
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Show the banner only when is loaded
                            mAdView.setBackgroundColor(Color.BLACK);
                            // The listener is removed after the first load, so later ad refreshes
                            // do not run this again.
                            mAdView.setAdListener(null);
                        }
                    });
                }
            });

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // mRootView is cleared in showFavourites, so this lookup finds the container of the
            // current layout.
            if(mRootView == null) {
                mRootView = (RelativeLayout) findViewById(R.id.container);
            }
            mRootView.addView(mAdView, adParams);
        }
    }

    /**
     * The clicked position is used directly as an index into the shared FavouritePlaces list.
     */
    @Override
    public void itemClicked(int position) {
        mPresenter.navigate(FavouritePlaces.get(this).getFavouritePlaces().get(position));
    }

    @Override
    public void itemOptionsClicked(int position) {
        // The position travels as the EDIT_FAVOURITE extra, which puts the add screen into edit
        // mode for that place.
        startActivity(new Intent(this, AddFavouriteActivity.class)
                .putExtra(AddFavouriteActivity.EDIT_FAVOURITE, position));
    }

    @Override
    public void backButtonClicked() {
        // Goes back to the parent activity declared for this screen in the manifest.
        NavUtils.navigateUpFromSameTask(FavouritesActivity.this);
    }

    @Override
    public void addButtonClicked() {
        // No position extra is attached, so the screen opens to add a new favourite.
        startActivity(new Intent(this, AddFavouriteActivity.class));
    }

    @Override
    public void onClick(int whichEvent, int position) {
        // A tap on the card navigates. Any other event opens the edit screen.
        if(whichEvent == FavouritesAdapter.ITEM_CLICKED){
            itemClicked(position);
        }else{
            itemOptionsClicked(position);
        }
    }
}
