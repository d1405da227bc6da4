/*
 * Calls the history presenter makes to swap layouts, wire views and confirm deletions.
 */
package com.welrovan.navigation.UI.History;

public interface IHistoryView {

    void initRecyclerView();

    void initToolbar();

    void showHistories(boolean areLoaded);

    void backButtonClicked();

    void showDeleteDialog(int position);

    void itemLongClicked(int position);

    void showBanner();
}
