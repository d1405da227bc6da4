/*
 * Navigation action that the favourites screen asks of its presenter.
 */
package com.welrovan.navigation.UI.Favourites;

import com.welrovan.navigation.Model.FavouritePlace;

public interface IFavouritesPresenter {
    void navigate(FavouritePlace place);
}
