/*
 * Tests the main launcher screen: the icon each shortcut shows, typed and spoken addresses, the
 * home and work shortcuts, and back and up navigation. Three static helpers serve the other test
 * classes too: storeAddress writes an address file before the app starts, assertMapsStarted takes
 * the next started intent and checks it is a view intent for the maps package with the given
 * navigation Uri, and assertLatestHistory checks the newest history entry. Navigation Uris are
 * google.navigation:q= followed by the query and &mode=d.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.ImageView;

import com.welrovan.navigation.Model.History;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.History.HistoryActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.WorkHomeActivity.WorkHomeActivity;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Package that every navigation intent here is aimed at.
     */
    static final String MAPS = "com.google.android.apps.maps";

    /** Stores an address as the edit screen does, in an earlier run of the app. */
    static void storeAddress(String file, String address, String city) throws Exception {
        // Writes the address, then the city, as one list into the storage directory; every test
        // that uses it calls it before startApp.
        DataStorage.get(RuntimeEnvironment.getApplication()).saveDataList(BgLoaderSaver.DIR_NAME, file,
                new ArrayList<>(Arrays.asList(address, city)));
        dropSingletons();
    }

    static void assertMapsStarted(Activity activity, String uri) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order.
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals(MAPS, maps.getPackage());
        assertEquals(uri, maps.getData().toString());
    }

    static void assertLatestHistory(String type, String address, String city) {
        // Index 0 is the newest entry.
        History latest = HistoryLab.get(RuntimeEnvironment.getApplication()).getHistories().get(0);
        assertEquals(type, latest.getType());
        assertEquals(address, latest.getAddress());
        assertEquals(city, latest.getCity());
    }

    @Test
    public void shortcutIconsShowWhetherAnAddressIsSaved() throws Exception {
        // Only home is stored, so home shows the more icon and work the plus icon.
        storeAddress(BgLoaderSaver.HOME_ADDRESS_FILE, "12 Home Rd", "Springfield");

        Activity main = startApp().get();

        assertEquals(R.drawable.more_clickable, drawableId((ImageView) main.findViewById(R.id.homeOptionsIcon)));
        assertEquals(R.drawable.plus_clickable, drawableId((ImageView) main.findViewById(R.id.workOptionsIcon)));
    }

    @Test
    public void typedAddressAsksForOneWhenEmptyThenStartsMapsAndIsRecorded() throws Exception {
        Activity main = startApp().get();

        // With the field empty a dialog asks for an address and nothing is started.
        click(main, R.id.navigateButton);
        assertEquals(main.getString(R.string.insert_address), dialogTitle());
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.addressEditText, "Main St");
        click(main, R.id.navigateButton);

        // No city was typed, so the query is the address alone and history records type written
        // with an empty city.
        assertMapsStarted(main, "google.navigation:q=Main St&mode=d");
        assertLatestHistory("written", "Main St", "");
    }

    @Test
    public void spokenAddressFillsTheField() throws Exception {
        NavigationLauncherActivity main = startApp().get();

        click(main, R.id.voiceNavigationButton);
        Intent recogniser = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());

        // Of the recogniser's two candidates only the first, Baker Street, goes into the field.
        shadowOf(main).receiveResult(recogniser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Baker Street", "Baker"))));

        assertEquals("Baker Street", text(main, R.id.addressEditText));
    }

    @Test
    public void withoutARecogniserAToastSaysSo() throws Exception {
        Activity main = startApp().get();
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device without speech recognition, and that leads to the toast.
        shadowOf((Application) context).checkActivities(true);

        click(main, R.id.voiceNavigationButton);

        assertEquals(main.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutsWithNothingSavedOpenTheEditScreenInTheirMode() throws Exception {
        Activity main = startApp().get();

        click(main, R.id.homeButtonContainer);
        // With nothing saved both shortcuts open the edit screen, home in mode 1 and work in mode
        // 2.
        assertEditScreen(main, 1);
        click(main, R.id.workButtonContainer);
        assertEditScreen(main, 2);
    }

    @Test
    public void shortcutsWithAnAddressStartMapsAndTheOptionsStillEdit() throws Exception {
        storeAddress(BgLoaderSaver.HOME_ADDRESS_FILE, "12 Home Rd", "Springfield");
        storeAddress(BgLoaderSaver.WORK_ADDRESS_FILE, "1 Office Park", "Shelbyville");
        Activity main = startApp().get();

        click(main, R.id.homeButtonContainer);
        // Address and city are joined with a plus: 12 Home Rd and Springfield give q=12 Home
        // Rd+Springfield.
        assertMapsStarted(main, "google.navigation:q=12 Home Rd+Springfield&mode=d");
        assertLatestHistory("home", "12 Home Rd", "Springfield");

        click(main, R.id.workButtonContainer);
        assertMapsStarted(main, "google.navigation:q=1 Office Park+Shelbyville&mode=d");
        assertLatestHistory("work", "1 Office Park", "Shelbyville");

        // Even with addresses saved, the options buttons open the edit screen in the same modes.
        click(main, R.id.homeOptionsButton);
        assertEditScreen(main, 1);
        click(main, R.id.workOptionsButton);
        assertEditScreen(main, 2);
    }

    @Test
    public void backGoesToTheDeviceHomeScreen() throws Exception {
        Activity main = startApp().get();

        // Back does more than finish the screen: it starts the device's home screen.
        main.onBackPressed();

        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void eachToolbarArrowGoesToTheParentScreen() throws Exception {
        // Each screen's up arrow leads to its parent: edit and history back to main, add back to
        // the favourites grid, and the grid back to main; each follow checks the screen reached.
        ActivityController<NavigationLauncherActivity> main = startApp();
        click(main.get(), R.id.homeButtonContainer);
        ActivityController<WorkHomeActivity> edit = follow(main, WorkHomeActivity.class);
        clickBackArrow(edit.get());
        main = follow(edit, NavigationLauncherActivity.class);

        click(main.get(), R.id.historyButtonContainer);
        ActivityController<HistoryActivity> history = follow(main, HistoryActivity.class);
        clickBackArrow(history.get());
        main = follow(history, NavigationLauncherActivity.class);

        click(main.get(), R.id.favouriteButtonContainer);
        ActivityController<FavouritesActivity> grid = follow(main, FavouritesActivity.class);
        selectMenuItem(grid.get(), R.id.add_button);
        ActivityController<AddFavouriteActivity> add = follow(grid, AddFavouriteActivity.class);
        clickBackArrow(add.get());
        grid = follow(add, FavouritesActivity.class);
        clickBackArrow(grid.get());
        follow(grid, NavigationLauncherActivity.class);
    }

    private static void assertEditScreen(Activity main, int mode) {
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkHomeActivity.class.getName(), edit.getComponent().getClassName());
        // getIntExtra falls back to 0, which matches no mode, so a missing extra fails.
        assertEquals(mode, edit.getIntExtra(WorkHomeActivity.OPEN_INFO_EXTRA, 0));
    }
}
