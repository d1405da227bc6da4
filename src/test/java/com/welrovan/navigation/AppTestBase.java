package com.welrovan.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.navigation.Model.AddressCityLab;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.UI.NavigationLauncher.NavigationLauncherActivity;
import com.welrovan.navigation.Utils.Ads.BackgroundChecker;
import com.welrovan.navigation.Utils.Ads.InterstitialAdCreator;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: each test starts in a fresh process (no singletons, empty
 * storage), and background tasks run on a worker thread when settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Duration FRAME = Duration.ofMillis(16);

    protected Context context;
    private PausedExecutorService mBackground;

    @Before
    public void freshProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dropSingletons();
        mBackground = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
        // a frame every 16 ms, as on a device: the screens' layout listeners set new layout
        // params on every pass, which asks for another pass
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(FRAME);
    }

    /**
     * Drops the app's process-wide singletons, as a new process would. Files and preferences stay.
     */
    protected static void dropSingletons() throws Exception {
        Class<?>[] singletons = {AddressCityLab.class, FavouritePlaces.class, HistoryLab.class,
                DataStorage.class, InterstitialAdCreator.class, BackgroundChecker.class};
        for (Class<?> singleton : singletons) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs background tasks and the main looper, a frame at a time, until both are quiet. */
    protected void settle() {
        // two frames at least: what a frame posts for the next one (a toolbar's menu) comes too
        for (int frame = 0; frame < 2 || mBackground.hasQueuedTasks(); frame++) {
            mBackground.runAll();
            shadowOf(getMainLooper()).idleFor(FRAME);
        }
    }

    protected void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Launches the manifest's launcher activity and follows it to the screen that comes up. */
    @SuppressWarnings("unchecked")
    protected ActivityController<NavigationLauncherActivity> startApp() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> preloader = Robolectric.buildActivity(launcher, launch).setup();
        idleFor(1);
        return follow(preloader, NavigationLauncherActivity.class);
    }

    /**
     * Checks that the screen started the expected activity, pauses the screen as it is left and
     * brings the next one up.
     */
    protected <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from,
                                                                Class<T> expected) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        from.pause();
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle();
        return controller;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected void selectMenuItem(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** The toolbar's back arrow. */
    protected void clickBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    protected static String toolbarTitle(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
