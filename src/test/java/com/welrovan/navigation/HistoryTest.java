/*
 * Checks the history screen: rows for typed trips and the home shortcut, newest first, with type
 * icon, date and time, then deleting one entry from the screen, one through HistoryLab and all
 * from the menu. Its static helpers navigateTo, openHistory, row and rowText are reused by
 * PersistenceTest.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.UI.History.HistoryActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTestBase {

    /**
     * Types into the main screen's address field and presses navigate; the main screen stays
     * current, so several trips can follow one another on the same controller.
     */
    static void navigateTo(Activity main, String address) {
        type(main, R.id.addressEditText, address);
        main.findViewById(R.id.navigateButton).performClick();
    }

    /**
     * Static so other test classes can call it, which is why the test is passed in for the
     * instance helpers click and follow.
     */
    static ActivityController<HistoryActivity> openHistory(AppTestBase test,
            ActivityController<NavigationLauncherActivity> main) {
        test.click(main.get(), R.id.historyButtonContainer);
        return test.follow(main, HistoryActivity.class);
    }

    /**
     * Fails with a NullPointerException when no holder is laid out at that position.
     */
    static View row(Activity history, int position) {
        RecyclerView recycler = history.findViewById(R.id.historyRecycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity history, int position, int id) {
        return ((TextView) row(history, position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsNewestFirstWithTypeIconDateAndTimeThenDeleteOneAndAll() throws Exception {
        // A stored home address makes the home shortcut start a trip, recorded with type home.
        MainScreenTest.storeAddress(BgLoaderSaver.HOME_ADDRESS_FILE, "12 Home Rd", "Springfield");
        ActivityController<NavigationLauncherActivity> main = startApp();
        navigateTo(main.get(), "Main St");
        navigateTo(main.get(), "Second Ave");
        click(main.get(), R.id.homeButtonContainer);
        Activity history = openHistory(this, main).get();

        // Three trips give four items: entries start at position 1, newest first, so the home trip
        // is at 1 and Main St, the first trip, at 3.
        assertEquals(4, ((RecyclerView) history.findViewById(R.id.historyRecycler)).getAdapter().getItemCount());
        assertEquals("12 Home Rd", rowText(history, 1, R.id.topText));
        assertEquals("Springfield", rowText(history, 1, R.id.bottomText));
        assertEquals(R.drawable.home_small_icon, drawableId((ImageView) row(history, 1).findViewById(R.id.historyIcon)));
        assertEquals("Second Ave", rowText(history, 2, R.id.topText));
        assertEquals(R.drawable.pin_small_icon, drawableId((ImageView) row(history, 2).findViewById(R.id.historyIcon)));
        // The date is today's as dd/MM/yyyy, and the time is two digits on each side of a colon,
        // such as 09:05.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), rowText(history, 2, R.id.date));
        assertTrue(rowText(history, 2, R.id.time).matches("\\d\\d:\\d\\d"));
        assertEquals("Main St", rowText(history, 3, R.id.topText));

        // Long-pressing Second Ave asks before deleting; after confirming, the rows below it move
        // up.
        row(history, 2).performLongClick();
        assertEquals(history.getString(R.string.delete_history_title), dialogTitle());
        confirmDialog();
        assertEquals("12 Home Rd", rowText(history, 1, R.id.topText));
        assertEquals("Main St", rowText(history, 2, R.id.topText));

        // the lab's own removal drops the entry and stores the rest
        HistoryLab.get(context).removeHistoryAndSave(0);
        settle();
        assertEquals(1, HistoryLab.get(context).getHistories().size());
        String stored = DataStorage.get(context).getStorage()
                .readTextFile(BgLoaderSaver.DIR_NAME, BgLoaderSaver.HISTORY_FILE_NAME);
        // The stored text doubles as the failure message; the last entry ends with its address,
        // the empty marker for the city, and its type.
        assertTrue(stored, stored.endsWith(";Main St;empty;written") && !stored.contains("Home Rd"));

        selectMenuItem(history, R.id.delete_all_button);
        assertEquals(history.getString(R.string.delete_all_history_title), dialogTitle());
        confirmDialog();
        // Deleting all removes the recycler and leaves the history title.
        assertNull(history.findViewById(R.id.historyRecycler));
        assertEquals(history.getString(R.string.history), toolbarTitle(history));
    }
}
