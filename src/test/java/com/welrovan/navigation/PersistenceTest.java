/*
 * Saves every kind of data through the UI (home and work addresses, two trips and a favourite),
 * checks the text written to storage, then starts the app afresh and checks that shortcuts,
 * history and the favourite come back. saveAddress drives one shortcut's edit screen and returns
 * the main screen that saving leads back to; storedText reads one stored file as text.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.WorkHomeActivity.WorkHomeActivity;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersistenceTest extends AppTestBase {

    private ActivityController<NavigationLauncherActivity> saveAddress(
            ActivityController<NavigationLauncherActivity> main, int shortcut, String address, String city) {
        click(main.get(), shortcut);
        ActivityController<WorkHomeActivity> edit = follow(main, WorkHomeActivity.class);
        type(edit.get(), R.id.addressEditText, address);
        type(edit.get(), R.id.cityEditText, city);
        click(edit.get(), R.id.saveCard);
        return follow(edit, NavigationLauncherActivity.class);
    }

    private String storedText(String file) {
        return DataStorage.get(context).getStorage().readTextFile(BgLoaderSaver.DIR_NAME, file);
    }

    @Test
    public void everythingSavedIsThereAfterANewStart() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        main = saveAddress(main, R.id.homeButtonContainer, "12 Home Rd", "Springfield");
        main = saveAddress(main, R.id.workButtonContainer, "1 Office Park", "Shelbyville");
        HistoryTest.navigateTo(main.get(), "Main St");
        HistoryTest.navigateTo(main.get(), "Second Ave");
        click(main.get(), R.id.favouriteButtonContainer);
        ActivityController<FavouritesActivity> grid = follow(main, FavouritesActivity.class);
        selectMenuItem(grid.get(), R.id.add_button);
        ActivityController<AddFavouriteActivity> add = follow(grid, AddFavouriteActivity.class);
        type(add.get(), R.id.nameEditText, "Gym");
        type(add.get(), R.id.streetEditText, "5 Fit St");
        click(add.get(), R.id.saveCard);
        follow(add, FavouritesActivity.class);

        // five entries a place, empty text as "empty", and the "no photo" marker
        String favourites = storedText(BgLoaderSaver.FAVOURITES_FILE_NAME);
        // Gym has a street and no city, so the city is written as empty; no photo was picked, so
        // the last field is the no-photo marker.
        assertTrue(favourites, favourites.startsWith(";Gym;5 Fit St;empty;"));
        assertTrue(favourites, favourites.endsWith(";com.welrovan.navigation.favouriteplace.no"));
        // Trips are stored newest first, so the last entry is the first trip, Main St.
        assertTrue(storedText(BgLoaderSaver.HISTORY_FILE_NAME).endsWith(";Main St;empty;written"));

        // From here the app starts as a new process would, with only the stored files to go on.
        dropSingletons();
        main = startApp();

        assertEquals(R.drawable.more_clickable, drawableId((ImageView) main.get().findViewById(R.id.homeOptionsIcon)));
        assertEquals(R.drawable.more_clickable, drawableId((ImageView) main.get().findViewById(R.id.workOptionsIcon)));
        // the first trip of a new process joins the stored ones, which are read once
        HistoryTest.navigateTo(main.get(), "Third Rd");
        // The second round restarts once more first, so the same four items show that Third Rd was
        // stored and that nothing was read in twice.
        for (int start = 0; start < 2; start++) {
            Activity history = HistoryTest.openHistory(this, main).get();
            assertEquals(4, ((RecyclerView) history.findViewById(R.id.historyRecycler)).getAdapter().getItemCount());
            assertEquals("Third Rd", HistoryTest.rowText(history, 1, R.id.topText));
            assertEquals("Second Ave", HistoryTest.rowText(history, 2, R.id.topText));
            // The empty marker comes back as empty text.
            assertEquals("", HistoryTest.rowText(history, 2, R.id.bottomText));
            assertEquals("Main St", HistoryTest.rowText(history, 3, R.id.topText));
            if (start == 0) {
                dropSingletons();
                main = startApp();
            }
        }
        // Resumes the main screen, left behind when history opened over it, before clicking it
        // again.
        main.resume();
        click(main.get(), R.id.favouriteButtonContainer);
        grid = follow(main, FavouritesActivity.class);
        // Calling the grid's click handler for the reloaded favourite navigates to its stored
        // street.
        grid.get().onClick(0, 0);
        MainScreenTest.assertMapsStarted(grid.get(), "google.navigation:q=5 Fit St&mode=d");
    }
}
