package com.welrovan.navigation;

import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.Preloader.PreloaderActivity;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackgroundAdTest extends AppTestBase {

    private void tripToTheBackground(ActivityController<?> screen) {
        screen.pause();
        idleFor(3);
        screen.resume();
        settle();
    }

    private int buffer() {
        return AppInfo.getBufferForInterstitialAd(context);
    }

    private boolean adLoaded() {
        return InterstitialAdCreator.get(context).getInterstitialAd().isLoaded();
    }

    @Test
    public void returnsAreCountedAndTheLoadedAdIsShownAtTheFrequency() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        AppInfo.setBufferForInterstitialAd(context, 3);

        tripToTheBackground(main);
        assertEquals(4, buffer());
        assertTrue(adLoaded());

        tripToTheBackground(main);
        assertFalse(adLoaded());
        assertEquals(0, buffer());
        assertFalse(AppInfo.isShowingInterstitalAd(context));
    }

    @Test
    public void atTheFrequencyWithNoAdLoadedThePreloaderOpensToLoadOne() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        tripToTheBackground(main);
        assertFalse(adLoaded());
        AppInfo.setBufferForInterstitialAd(context, 4);

        tripToTheBackground(main);

        ActivityController<PreloaderActivity> preloader = follow(main, PreloaderActivity.class);
        assertTrue(adLoaded());
        follow(preloader, NavigationLauncherActivity.class);
    }

    @Test
    public void movesBetweenScreensAndReturnsFromVoiceGalleryOrAnAdAreNotCounted() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        AppInfo.setBufferForInterstitialAd(context, 0);

        click(main.get(), R.id.favouriteButtonContainer);
        ActivityController<FavouritesActivity> grid = follow(main, FavouritesActivity.class);
        idleFor(3);
        assertEquals(0, buffer());

        tripToTheBackground(main);
        assertEquals(1, buffer());

        click(main.get(), R.id.voiceNavigationButton);
        tripToTheBackground(main);
        assertEquals(1, buffer());
        assertFalse(AppInfo.getUsingVoiceSearch(context));

        selectMenuItem(grid.get(), R.id.add_button);
        ActivityController<AddFavouriteActivity> add = follow(grid, AddFavouriteActivity.class);
        click(add.get(), R.id.fullPhotoImage);
        tripToTheBackground(add);
        assertEquals(1, buffer());

        AppInfo.setShowingInterstitialAd(context, true);
        tripToTheBackground(main);
        assertEquals(1, buffer());
    }
}
