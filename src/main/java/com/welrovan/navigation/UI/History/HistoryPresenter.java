/*
 * Drives the history screen by telling its IHistoryView which layout to show and by applying
 * deletions. onCreate wires the toolbar and then runs onFinished directly. Each deletion first
 * changes HistoryLab's in-memory list and then starts a BgLoaderSaver with the result of
 * saveHistoryList(), passing this presenter as its OnFinishedListener. onFinished picks the list
 * or empty layout from the entry count and re-adds the banner.
 */
package com.welrovan.navigation.UI.History;

import android.content.Context;
import android.content.Intent;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.Utils.PresenterCentral.FloatingIconPresenter;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;

/**
 * Presenter for the history screen. It is also the finish listener passed to every background
 * save; HistoryLab reads the stored history itself.
 */
public class HistoryPresenter extends FloatingIconPresenter implements IHistoryPresenter, OnFinishedListener{

    /**
     * Marker for the clear-everything case; -1 can never be a list position, so showDeleteDialog
     * and its confirm callback use it to tell this case apart from a single index.
     */
    public static final int DELETE_ALL = -1;
    private IHistoryView mView;

    public HistoryPresenter(Context context, IHistoryView view) {
        super(context);
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        mView.initToolbar();

        // HistoryLab has read the stored history when it was created.
        onFinished();
    }

    @Override
    public void eraseHistory(int item) {
        HistoryLab.get(mContext).getHistories().remove(item);
        new BgLoaderSaver(mContext, this, BgLoaderSaver.HISTORY_FILE_NAME, HistoryLab.get(mContext).saveHistoryList()).execute();
    }

    @Override
    public void eraseAllHistory() {
        HistoryLab.get(mContext).getHistories().clear();
        // Same save path as eraseHistory, run after emptying the list, so the next onFinished
        // finds zero entries and shows the empty layout.
        new BgLoaderSaver(mContext, this, BgLoaderSaver.HISTORY_FILE_NAME, HistoryLab.get(mContext).saveHistoryList()).execute();
    }

    @Override
    public void returnToNavigationLauncherActivity() {
        //go back to NavigationLauncherActivity
        Intent moveIntent = new Intent(mContext, NavigationLauncherActivity.class);
        // mContext is a plain Context rather than an Activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from one.
        moveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(moveIntent);
    }

    //============
    //===CALLBACKS
    //============


    @Override
    public void onFinished() {
        // The empty branch wires its own toolbar, while the list layout needs initToolbar after
        // the swap; the banner goes last because swapping layouts discards it.
        if (HistoryLab.get(mContext).getHistories().size() != 0) {
            mView.showHistories(true);
            mView.initToolbar();
        } else {
            mView.showHistories(false);
        }
        mView.showBanner();
    }
}
