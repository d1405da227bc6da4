/*
 * Drives the screens through pauses and resumes under Robolectric to check how returns feed
 * AppInfo's interstitial buffer, and when the ad or the preloader appears. A trip away is a pause
 * held past BackgroundChecker's two-second timer. A move between screens is a pause followed by
 * another screen's resume before the timer fires. The last test checks that each screen keeps
 * exactly one AdView banner after pauses and after a new layout.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.History.HistoryActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.Preloader.PreloaderActivity;
import com.welrovan.navigation.UI.WorkHomeActivity.WorkHomeActivity;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackgroundAdTest extends AppTestBase {

    /**
     * Three idle seconds outlast the 2000 ms timer started by onPause, so the checker can raise
     * the was-in-background flag before resume judges the return.
     */
    private void tripToTheBackground(ActivityController<?> screen) {
        screen.pause();
        idleFor(3);
        screen.resume();
        settle();
    }

    static int banners(View view) {
        int count = view instanceof AdView ? 1 : 0;
        // Walks the view tree depth-first, and a view that is no ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += banners(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** Leaves the screen for another and comes back to it. */
    private int bannersAfterAPause(ActivityController<? extends Activity> screen) {
        // No idling between pause and resume, so the resume stops the timer before it fires and
        // nothing is counted.
        screen.pause();
        screen.resume();
        settle();
        return banners(screen.get().getWindow().getDecorView());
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
        // Starting from 3, the asserts below hold only for a frequency of 5: the return to 4
        // leaves the loaded ad unshown, and the return to 5 shows it.
        AppInfo.setBufferForInterstitialAd(context, 3);

        tripToTheBackground(main);
        assertEquals(4, buffer());
        assertTrue(adLoaded());

        tripToTheBackground(main);
        // A shown ad is no longer loaded, onShowedAd has reset the buffer, and the showing flag
        // must be false again.
        assertFalse(adLoaded());
        assertEquals(0, buffer());
        assertFalse(AppInfo.isShowingInterstitalAd(context));
    }

    @Test
    public void atTheFrequencyWithNoAdLoadedThePreloaderOpensToLoadOne() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        tripToTheBackground(main);
        // The first return leaves no ad loaded, and the buffer is then set so the next return
        // reaches 5 with nothing to show.
        assertFalse(adLoaded());
        AppInfo.setBufferForInterstitialAd(context, 4);

        tripToTheBackground(main);

        // With no ad loaded the main screen starts the preloader, which must load an ad and then
        // move on to the launcher screen.
        ActivityController<PreloaderActivity> preloader = follow(main, PreloaderActivity.class);
        assertTrue(adLoaded());
        follow(preloader, NavigationLauncherActivity.class);
    }

    @Test
    public void movesBetweenScreensAndReturnsFromVoiceGalleryOrAnAdAreNotCounted() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        AppInfo.setBufferForInterstitialAd(context, 0);

        // Leaving for the favourites grid pauses the main screen, but the grid's resume stops the
        // timer, so the three idle seconds count nothing.
        click(main.get(), R.id.favouriteButtonContainer);
        ActivityController<FavouritesActivity> grid = follow(main, FavouritesActivity.class);
        idleFor(3);
        assertEquals(0, buffer());

        tripToTheBackground(main);
        assertEquals(1, buffer());

        // Voice search and then the gallery picker each keep the app away past the timer, yet the
        // buffer stays at 1, and the voice flag must be clear after the return.
        click(main.get(), R.id.voiceNavigationButton);
        tripToTheBackground(main);
        assertEquals(1, buffer());
        assertFalse(AppInfo.getUsingVoiceSearch(context));

        selectMenuItem(grid.get(), R.id.add_button);
        ActivityController<AddFavouriteActivity> add = follow(grid, AddFavouriteActivity.class);
        click(add.get(), R.id.fullPhotoImage);
        tripToTheBackground(add);
        assertEquals(1, buffer());

        // With the showing flag set by hand, the checker does not mark the trip and the presenter
        // skips it as well.
        AppInfo.setShowingInterstitialAd(context, true);
        tripToTheBackground(main);
        assertEquals(1, buffer());
    }

    @Test
    public void everyScreenKeepsOneBannerAfterAPauseOrANewLayout() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        // Two navigations give the history screen rows to work on.
        HistoryTest.navigateTo(main.get(), "Main St");
        HistoryTest.navigateTo(main.get(), "Second Ave");

        click(main.get(), R.id.homeButtonContainer);
        assertEquals(1, bannersAfterAPause(follow(main, WorkHomeActivity.class)));

        // The main screen is resumed by hand before each new move from it, since the previous
        // follow left it paused.
        main.resume();
        click(main.get(), R.id.favouriteButtonContainer);
        ActivityController<FavouritesActivity> grid = follow(main, FavouritesActivity.class);
        assertEquals(1, bannersAfterAPause(grid));
        selectMenuItem(grid.get(), R.id.add_button);
        assertEquals(1, bannersAfterAPause(follow(grid, AddFavouriteActivity.class)));

        main.resume();
        ActivityController<HistoryActivity> history = HistoryTest.openHistory(this, main);
        // Long-clicking the row at index 1 and confirming the dialog changes the list and lays the
        // screen out again, after which one banner must remain.
        HistoryTest.row(history.get(), 1).performLongClick();
        confirmDialog();
        assertEquals(1, banners(history.get().getWindow().getDecorView()));
        assertEquals(1, bannersAfterAPause(history));
    }
}
