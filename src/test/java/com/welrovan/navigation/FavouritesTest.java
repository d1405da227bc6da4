/*
 * Drives the favourites screens through their UI, from the main screen's favourites button to the
 * grid and the add and edit screen, and checks order, layout, validation, photo handling and
 * deletion. The helpers chain: openFavourites gives the grid, openAddScreen moves from it to the
 * add screen, and add fills and saves there and hands back the grid that saving returns to, so
 * each test reassigns its grid variable after every step. MediaStore is registered as a content
 * provider whose static sImagePath the photo test sets first, so a picked gallery Uri resolves to
 * a PNG the test wrote itself.
 */
package com.welrovan.navigation;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welrovan.navigation.UI.AddFavourites.AddFavouriteActivity;
import com.welrovan.navigation.UI.Favourites.FavouritesActivity;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    /** The media store's part: a gallery Uri answers with the path of the picked image. */
    public static class MediaStore extends ContentProvider {
        /**
         * Set by the photo test before the provider is registered; static because
         * Robolectric.setupContentProvider creates the provider instance itself.
         */
        static String sImagePath;

        /**
         * Ignores the Uri, selection and order and answers every query with one row holding
         * sImagePath, so the caller must ask for exactly one column, since MatrixCursor.addRow
         * needs one value per column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{sImagePath});
            return cursor;
        }

        /**
         * The other operations do nothing; onCreate returns true so the provider counts as
         * started.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Starts the app on its main screen and taps the favourites button; follow is then asked for
     * the favourites screen that tap should have opened.
     */
    private ActivityController<FavouritesActivity> openFavourites() throws Exception {
        ActivityController<NavigationLauncherActivity> main = startApp();
        click(main.get(), R.id.favouriteButtonContainer);
        return follow(main, FavouritesActivity.class);
    }

    private ActivityController<AddFavouriteActivity> openAddScreen(ActivityController<FavouritesActivity> grid) {
        selectMenuItem(grid.get(), R.id.add_button);
        return follow(grid, AddFavouriteActivity.class);
    }

    /**
     * Saving ends on the grid again, so callers must keep using the returned controller rather
     * than the one they passed in.
     */
    private ActivityController<FavouritesActivity> add(ActivityController<FavouritesActivity> grid,
                                                       String name, String street, String city) {
        ActivityController<AddFavouriteActivity> add = openAddScreen(grid);
        fill(add.get(), name, street, city);
        click(add.get(), R.id.saveCard);
        return follow(add, FavouritesActivity.class);
    }

    /**
     * Types all three fields; the validation test relies on an empty string replacing text an
     * earlier fill typed, as with the street cleared between its two attempts.
     */
    private static void fill(Activity screen, String name, String street, String city) {
        type(screen, R.id.nameEditText, name);
        type(screen, R.id.streetEditText, street);
        type(screen, R.id.cityEditText, city);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * asking for a cell past the last one fails with a NullPointerException rather than an
     * assertion.
     */
    private static View cell(Activity grid, int position) {
        RecyclerView recycler = grid.findViewById(R.id.favouriteRecycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cellName(Activity grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.shortTitle)).getText().toString();
    }

    /** Glide decodes on its own threads: waits until the image view has its picture. */
    private ImageView awaitPicture(ImageView view) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, letting queued work run
        // between sleeps; the view comes back whether or not a drawable arrived, so callers still
        // assert on it.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            settle();
            Thread.sleep(20);
        }
        return view;
    }

    @Test
    public void emptyScreenThenNewestFirstGridThatNavigates() throws Exception {
        ActivityController<FavouritesActivity> grid = openFavourites();
        // With no favourites the screen has no recycler at all, and the toolbar still shows the
        // favourites title.
        assertNull(grid.get().findViewById(R.id.favouriteRecycler));
        assertEquals(grid.get().getString(R.string.favourites), toolbarTitle(grid.get()));

        // One place has only a street and the other only a city, which decides what each one
        // navigates to below.
        grid = add(grid, "Gym", "5 Fit St", "");
        grid = add(grid, "Louvre", "", "Paris");

        // Newest first: Louvre, added second, takes position 0 and pushes Gym to 1.
        assertEquals("Louvre", cellName(grid.get(), 0));
        assertEquals("Gym", cellName(grid.get(), 1));

        // With an empty street the city is the query, giving q=Paris, and the history entry keeps
        // the favourite's name as its address with an empty city; Gym, with no city, navigates to
        // its street alone.
        cell(grid.get(), 0).performClick();
        MainScreenTest.assertMapsStarted(grid.get(), "google.navigation:q=Paris&mode=d");
        MainScreenTest.assertLatestHistory("favourites", "Louvre", "");
        cell(grid.get(), 1).performClick();
        MainScreenTest.assertMapsStarted(grid.get(), "google.navigation:q=5 Fit St&mode=d");
    }

    @Test
    public void gridHasTwoEvenlySpacedColumns() throws Exception {
        ActivityController<FavouritesActivity> grid = add(add(openFavourites(), "Gym", "5 Fit St", ""),
                "Louvre", "", "Paris");
        RecyclerView recycler = grid.get().findViewById(R.id.favouriteRecycler);
        RecyclerView.LayoutManager layout = recycler.getLayoutManager();
        View left = cell(grid.get(), 0);
        View right = cell(grid.get(), 1);

        // Equal tops put both cells in one row, and equal widths make two equal columns.
        assertEquals(left.getTop(), right.getTop());
        assertEquals(left.getWidth(), right.getWidth());
        // Even spacing: the outer left inset equals the two inner insets added together and also
        // the outer right inset, so with a 16 px edge the gap between the cells is 16 px too.
        int edge = layout.getLeftDecorationWidth(left);
        assertEquals(edge, layout.getRightDecorationWidth(left) + layout.getLeftDecorationWidth(right));
        assertEquals(edge, layout.getRightDecorationWidth(right));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, for the photo's rounded corners
    public void addingNeedsANameAndAStreetOrCityAndKeepsTheGalleryPhoto() throws Exception {
        File image = new File(context.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_BGR), "png", image);
        MediaStore.sImagePath = image.getPath();
        Robolectric.setupContentProvider(MediaStore.class, "media");
        ActivityController<AddFavouriteActivity> add = openAddScreen(openFavourites());

        // Both save triggers are tried: the menu save with no name asks for a name, then the save
        // card with a name but neither street nor city asks for an address, and no screen is
        // started.
        fill(add.get(), "", "5 Fit St", "");
        selectMenuItem(add.get(), R.id.save_button);
        assertEquals(add.get().getString(R.string.insert_name), dialogTitle());
        fill(add.get(), "Gym", "", "");
        click(add.get(), R.id.saveCard);
        assertEquals(add.get().getString(R.string.insert_address), dialogTitle());
        assertNull(shadowOf(add.get()).getNextStartedActivity());

        // The photo click starts the gallery intent; pausing, delivering the result and resuming
        // acts out a return from another app, and the content Uri in the result reaches
        // MediaStore, which ignores its id.
        click(add.get(), R.id.fullPhotoImage);
        Intent gallery = shadowOf(add.get()).getNextStartedActivity();
        add.pause();
        shadowOf(add.get()).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        add.resume();
        assertNotNull(awaitPicture((ImageView) add.get().findViewById(R.id.fullPhotoImage)).getDrawable());

        // A city alone counts as an address, so this save leaves for the grid.
        fill(add.get(), "Gym", "", "Springfield");
        selectMenuItem(add.get(), R.id.save_button);
        ActivityController<FavouritesActivity> grid = follow(add, FavouritesActivity.class);

        assertEquals("Gym", cellName(grid.get(), 0));
        ImageView photo = awaitPicture((ImageView) cell(grid.get(), 0).findViewById(R.id.image));
        Bitmap shown = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // Rounded corners: the corner pixel is fully transparent while the centre is fully opaque.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

        // the photo's cell, reused for a place without one, shows no photo
        grid = add(grid, "Louvre", "", "Paris");
        // Louvre now sits at position 0 and Gym, the cell with the photo, at 1.
        RecyclerView recycler = grid.get().findViewById(R.id.favouriteRecycler);
        RecyclerView.ViewHolder gym = recycler.findViewHolderForAdapterPosition(1);
        // Gym's picture must have arrived before the rebind, so a null drawable afterwards comes
        // from binding Louvre and not from a load that had not finished.
        awaitPicture((ImageView) gym.itemView.findViewById(R.id.image));
        ((RecyclerView.Adapter) recycler.getAdapter()).onBindViewHolder(gym, 0);
        // Binding position 0, which has no photo, into Gym's holder has to clear the image view.
        assertNull(((ImageView) gym.itemView.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void editingFillsTheScreenSavesChangesAndDeletes() throws Exception {
        ActivityController<FavouritesActivity> grid = add(add(openFavourites(), "Gym", "5 Fit St", ""),
                "Louvre", "", "Paris");

        // The more button on Gym at position 1 opens the edit screen filled with its stored name
        // and street.
        cell(grid.get(), 1).findViewById(R.id.moreButton).performClick();
        ActivityController<AddFavouriteActivity> edit = follow(grid, AddFavouriteActivity.class);
        assertEquals("Gym", text(edit.get(), R.id.nameEditText));
        assertEquals("5 Fit St", text(edit.get(), R.id.streetEditText));
        type(edit.get(), R.id.nameEditText, "Gym Club");
        click(edit.get(), R.id.saveCard);
        grid = follow(edit, FavouritesActivity.class);
        // An edited place keeps its position instead of moving to the front.
        assertEquals("Gym Club", cellName(grid.get(), 1));

        // Deleting from the menu of Louvre's edit screen leaves only the renamed Gym.
        cell(grid.get(), 0).findViewById(R.id.moreButton).performClick();
        edit = follow(grid, AddFavouriteActivity.class);
        selectMenuItem(edit.get(), R.id.delete_button);
        grid = follow(edit, FavouritesActivity.class);

        RecyclerView recycler = grid.get().findViewById(R.id.favouriteRecycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Gym Club", cellName(grid.get(), 0));
    }
}
