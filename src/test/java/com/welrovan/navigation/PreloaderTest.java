/*
 * Tests the preloader's choice between waiting for an interstitial ad and moving on after a short
 * delay, depending on the first-run flag, the stored ad buffer and the network. startPreloader
 * sets up a fresh preloader in mPreloader and returns the intent it started during setup, or null
 * when it started nothing yet; the later checks read that same field.
 */
package com.welrovan.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.Preloader.PreloaderActivity;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;
import com.welrovan.navigation.Utils.Ads.PreloaderLoading;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreloaderTest extends AppTestBase {

    private ActivityController<PreloaderActivity> mPreloader;

    private Intent startPreloader() {
        mPreloader = Robolectric.buildActivity(PreloaderActivity.class).setup();
        return shadowOf(mPreloader.get()).getNextStartedActivity();
    }

    private boolean adLoaded() {
        return InterstitialAdCreator.get(context).getInterstitialAd().isLoaded();
    }

    private void assertMovedOnToTheMainScreen(Intent next) {
        assertEquals(NavigationLauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mPreloader.get().isFinishing());
    }

    /**
     * Prepares a start after the first, with the given buffer value.
     */
    private void laterStart(int buffer) {
        AppInfo.wasFirstRun(context);
        AppInfo.setBufferForInterstitialAd(context, buffer);
    }

    @Test
    public void appStartsOnThePreloaderAndEndsOnTheMainScreen() throws Exception {
        assertEquals(NavigationLauncherActivity.class, startApp().get().getClass());
    }

    @Test
    public void firstRunWithANetworkSeedsTheBufferAndMovesOnOnceTheAdLoaded() {
        // The first start with a network moves on during setup, with the ad loaded, the buffer set
        // to 5 and the first-run flag cleared.
        assertMovedOnToTheMainScreen(startPreloader());

        assertTrue(adLoaded());
        assertEquals(5, AppInfo.getBufferForInterstitialAd(context));
        assertFalse(AppInfo.isFirstRun(context));
    }

    @Test
    public void laterStartWithTheBufferAtFrequencyLessOneLoadsAnAdFirst() {
        // At buffer 4 the ad is loaded before moving on.
        laterStart(4);

        assertMovedOnToTheMainScreen(startPreloader());
        assertTrue(adLoaded());
    }

    @Test
    public void lowBufferOrNoNetworkMovesOnAfterOneSecond() {
        // At buffer 3 nothing starts during setup; one second later the main screen starts and no
        // ad was loaded. Buffer 5 without an active network takes the same path.
        laterStart(3);
        assertNull(startPreloader());
        idleFor(1);
        assertMovedOnToTheMainScreen(shadowOf(mPreloader.get()).getNextStartedActivity());
        assertFalse(adLoaded());

        AppInfo.setBufferForInterstitialAd(context, 5);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertNull(startPreloader());
        idleFor(1);
        assertMovedOnToTheMainScreen(shadowOf(mPreloader.get()).getNextStartedActivity());
        assertFalse(adLoaded());
    }

    @Test
    public void aPausedPreloaderDoesNotMoveOnLater() {
        laterStart(3);
        startPreloader();

        // Pausing inside the one-second wait stops the move, even ten seconds later.
        mPreloader.pause();
        idleFor(10);

        assertNull(shadowOf(mPreloader.get()).getNextStartedActivity());
    }

    @Test
    public void theWaitForAnAdThatNeverLoadsEndsByItself() {
        // A one-element array lets the anonymous listener count its calls; it fires once, after
        // more than four and at most six seconds.
        final int[] finished = {0};
        new PreloaderLoading().startLoading(new OnFinishedListener() {
            @Override
            public void onFinished() {
                finished[0]++;
            }
        });

        idleFor(4);
        assertEquals(0, finished[0]);
        idleFor(2);
        assertEquals(1, finished[0]);
    }
}
