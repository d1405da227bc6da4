/*
 * Callbacks the favourites presenter and click handling use to update and route the favourites
 * screen.
 */
package com.welrovan.navigation.UI.Favourites;

public interface IFavouritesView {

    void showFavourites(boolean show);
    void initToolbar();
    void initRecyclerView();
    void showBanner();
    void itemClicked(int position);
    void itemOptionsClicked(int position);
    void backButtonClicked();
    void addButtonClicked();
}
