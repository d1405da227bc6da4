package com.welrovan.navigation.UI.History;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.welrovan.navigation.R;
import com.welrovan.navigation.Views.HistoriesInRecycler.HistoryAdapter;

/**
 * Screen listing the history entries. It starts on the empty layout, and the presenter swaps in
 * the list layout once entries exist.
 */
public class HistoryActivity extends AppCompatActivity implements IHistoryView, OnItemClickListener {

    private RelativeLayout mRootView;

    private RecyclerView mRecyclerView;
    private HistoryAdapter mAdapter;

    private AdView mAdView;
    private boolean showMenu;


    private HistoryPresenter mPresenter;

    private Toolbar mToolbar;

    //==================
    //===ACTIVITY CYCLE
    //==================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty layout is set first because the presenter's onCreate calls initToolbar
        // straight away, and that needs R.id.toolbarContainer in the current content view.
        setContentView(R.layout.layout_no_history);

        mPresenter = new HistoryPresenter(this, this);
        mPresenter.onCreate();

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // onPause took the banner down.
        showBanner();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();

        // The banner is taken off the root, destroyed and set to null on every pause, so the next
        // showBanner call builds and adds a new AdView.
        if (mAdView != null){
            mRootView.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        backButtonClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_more_menu, menu);
        // The menu is shown only while showMenu is true, which showHistories sets when there are
        // entries to delete.
        return showMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superMethod;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.delete_all_button) {
            // DELETE_ALL is -1, so it goes through the same dialog as a single position without
            // clashing with any list index.
            showDeleteDialog(HistoryPresenter.DELETE_ALL);
            superMethod = true;
        } else {
            superMethod = super.onOptionsItemSelected(item);
        }
        return superMethod;
    }

    //=========
    //===INITS
    //=========

    @Override
    public void initToolbar() {
        // Each setContentView replaces every view, so this lookup has to run after each layout
        // swap or mToolbar points at a detached view.
        mToolbar = (Toolbar) findViewById(R.id.toolbarContainer).findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.history));

        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.historyRecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showHistories(boolean areLoaded) {
        // The list branch does not set up the toolbar, so the caller must call initToolbar after
        // showHistories(true). The empty branch does it itself.
        // setContentView drops the old root and its banner, so showBanner builds both again.
        mRootView = null;
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        if (areLoaded) {
            setContentView(R.layout.layout_history);
            initRecyclerView();
            showMenu = true;
        } else{
            setContentView(R.layout.layout_no_history);
            initToolbar();
            showMenu = false;
        }
    }

    @Override
    public void showDeleteDialog(final int oneOrAll) {

        // oneOrAll is either DELETE_ALL or a list position. Nothing is erased unless the positive
        // button is pressed. The null negative listener just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        //add the dialog message according to the operation
        if (oneOrAll == HistoryPresenter.DELETE_ALL){
            builder.setTitle(R.string.delete_all_history_title);
            builder.setMessage(R.string.delete_all_history_message);
        }else{
            builder.setTitle(R.string.delete_history_title);
            builder.setMessage(R.string.delete_history_message);
        }
        //add the buttons
        builder.setPositiveButton(R.string.positive_button_history, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (oneOrAll == HistoryPresenter.DELETE_ALL){
                    mPresenter.eraseAllHistory();
                }else {
                    // The position goes straight to eraseHistory, which removes by index.
                    mPresenter.eraseHistory(oneOrAll);
                }
            }
        });
        builder.setNegativeButton(R.string.negative_button_history, null);
        //show the dialog to the user
        builder.show();
    }

    @Override
    public void showBanner() {

        //create the AdView Object if needed
        if(mAdView == null) {
            // All of this setup runs only while mAdView is null. Later calls only reapply
            // visibility and enabled state.
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);

            // The listener paints the background black on the first load and then removes itself,
            // so this runs once per AdView.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Routed to the UI thread because this touches the view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdView.setBackgroundColor(Color.BLACK);
                            mAdView.setAdListener(null);
                        }
                    });
                }
            });

            //define the params for the ad banner
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            //add the rules for the ad banner
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // The root container is looked up on first use after each layout swap and then cached.
            if (mRootView == null){
                mRootView = (RelativeLayout) findViewById(R.id.container);
            }
            mRootView.addView(mAdView, params);
        }
        mAdView.setVisibility(View.VISIBLE);
        mAdView.setEnabled(true);
    }

    //==============
    //===CALLBACKS
    //==============

    @Override
    public void itemLongClicked(int position) {
        // A long click on an entry asks to delete that one position.
        showDeleteDialog(position);
    }

    //===========================
    //===CALLBACKS FROM LISTENER
    //===========================

    @Override
    public void onClick(int whichOne, int pos) {
        // whichOne is ignored. Every item click opens the delete dialog for pos.
        showDeleteDialog(pos);
    }

    //===============
    //===CALL BACKS
    //===============

    @Override
    public void backButtonClicked() {
        // This needs a parent activity declared for this screen, or NavUtils fails at runtime.
        NavUtils.navigateUpFromSameTask(this);
    }

}
