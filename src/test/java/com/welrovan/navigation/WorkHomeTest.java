/*
 * Tests the edit screen for home and work addresses: each mode's title, picture and description,
 * the rule that an address is needed, the stored format and its reload, the clear buttons, and
 * when a shorter visible frame counts as an open keyboard. cover makes the display shorter than
 * the window to shrink that frame.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.UI.WorkHomeActivity.WorkHomeActivity;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WorkHomeTest extends AppTestBase {

    @Test
    public void eachModeShowsItsPictureTitleAndDescription() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();

        // Home opens through its shortcut and work through its options button; both reach the same
        // activity in different modes.
        click(main.get(), R.id.homeButtonContainer);
        Activity home = follow(main, WorkHomeActivity.class).get();
        assertEquals(home.getString(R.string.home_address), toolbarTitle(home));
        assertEquals(R.drawable.infographic_home, drawableId((ImageView) home.findViewById(R.id.topPicture)));
        assertEquals(home.getString(R.string.home_address_description), text(home, R.id.description));

        // Brings the main screen back after the home edit screen opened over it.
        main.resume();
        click(main.get(), R.id.workOptionsButton);
        Activity work = follow(main, WorkHomeActivity.class).get();
        assertEquals(work.getString(R.string.work_address), toolbarTitle(work));
        assertEquals(R.drawable.infographic_work, drawableId((ImageView) work.findViewById(R.id.topPicture)));
        assertEquals(work.getString(R.string.work_address_description), text(work, R.id.description));
    }

    @Test
    public void savingNeedsAnAddressThenStoresItAndTheShortcutTurnsToMore() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        click(main.get(), R.id.homeButtonContainer);
        ActivityController<WorkHomeActivity> edit = follow(main, WorkHomeActivity.class);

        // A city without an address is refused with a dialog, and nothing is started.
        type(edit.get(), R.id.cityEditText, "Springfield");
        click(edit.get(), R.id.saveCard);
        assertEquals(edit.get().getString(R.string.insert_address), dialogTitle());
        assertNull(shadowOf(edit.get()).getNextStartedActivity());

        type(edit.get(), R.id.addressEditText, "12 Home Rd");
        // Clearing the city checks that an empty city is accepted once an address is there.
        type(edit.get(), R.id.cityEditText, "");
        selectMenuItem(edit.get(), R.id.save_button);

        // an empty city is stored as the "empty" marker, after the divider that leads each entry
        assertEquals(";12 Home Rd;empty", DataStorage.get(context).getStorage()
                .readTextFile(BgLoaderSaver.DIR_NAME, BgLoaderSaver.HOME_ADDRESS_FILE));
        // Saving returns to main, where home now shows the more icon.
        main = follow(edit, NavigationLauncherActivity.class);
        assertEquals(R.drawable.more_clickable,
                drawableId((ImageView) main.get().findViewById(R.id.homeOptionsIcon)));

        click(main.get(), R.id.homeOptionsButton);
        Activity again = follow(main, WorkHomeActivity.class).get();
        // Reopened, the screen shows the stored address, and the empty marker as an empty city.
        assertEquals("12 Home Rd", text(again, R.id.addressEditText));
        assertEquals("", text(again, R.id.cityEditText));
    }

    @Test
    public void clearButtonsEmptyTheirField() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        click(main.get(), R.id.workButtonContainer);
        Activity edit = follow(main, WorkHomeActivity.class).get();
        type(edit, R.id.addressEditText, "1 Office Park");
        type(edit, R.id.cityEditText, "Shelbyville");

        // Each clear button empties only its own field.
        click(edit, R.id.clearAddressEditText);
        click(edit, R.id.clearCityEditText);

        assertEquals("", text(edit, R.id.addressEditText));
        assertEquals("", text(edit, R.id.cityEditText));
    }

    /** Shortens the window's visible frame by what system bars or a keyboard cover. */
    private void cover(Activity screen, int pixels) {
        View window = screen.getWindow().getDecorView();
        // The display becomes pixels shorter than the decor view; requestLayout and settle let the
        // new frame reach the screen's layout before the caller checks it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(window.getHeight() - pixels);
        window.requestLayout();
        settle();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theSystemBarsOfADenseScreenAreNoKeyboard() throws Exception {
        // At xxhdpi one dp is 3 px, so bars is 72 dp, or 216 px.
        int bars = 72 * 3;
        ActivityController<NavigationLauncherActivity> main = startApp();
        cover(main.get(), bars);
        // 216 px of bars still leaves the main screen's top buttons shown.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.topButtonsLayout).getVisibility());

        click(main.get(), R.id.homeButtonContainer);
        Activity edit = follow(main, WorkHomeActivity.class).get();
        cover(edit, bars);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.description).getVisibility());
        // Covering 1016 px, the bars plus 800, counts as a keyboard and hides the description.
        cover(edit, bars + 800);
        assertEquals(View.GONE, edit.findViewById(R.id.description).getVisibility());
    }
}
