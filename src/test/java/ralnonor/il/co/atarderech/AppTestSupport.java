package ralnonor.il.co.atarderech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ralnonor.il.co.atarderech.activities.MainActivityNew;
import ralnonor.il.co.atarderech.activities.SplashActivity;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * What the tests share: driving the main looper while background work (Room, AsyncTask, Rx,
 * the splash delay, the Firestore stand-in) ends, and starting the app the way its launcher does.
 */
public final class AppTestSupport {

    /**
     * Screens to close when the test ends: a home's delayed course offer, or an events screen's
     * observers of the shared events, must not reach the next test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity start and returns its intent. */
    public static Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        waitUntil("an activity start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the launcher activity with the given intent and waits for the screen it opens. */
    public static Intent launch(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return nextStartedActivity();
    }

    /** Starts the app from its launcher and returns the home screen it opens. */
    public static ActivityController<MainActivityNew> startHome() {
        Intent home = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
        return closedAtEnd(Robolectric.buildActivity(MainActivityNew.class, home).setup());
    }

    /** Has the screen closed when the test ends, whatever state the test left it in. */
    public static <T extends Activity> ActivityController<T> closedAtEnd(ActivityController<T> screen) {
        screens.add(screen);
        return screen;
    }

    /** Closes the screens handed to closedAtEnd, so an offer still on its way shows nothing. */
    static void closeScreens() {
        screens.forEach(ActivityController::close);
        screens.clear();
    }

    /** Starts the activity that an intent the app sent names. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the dialog fragment shown under the tag. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Supplier<DialogFragment> find = () -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        waitUntil("dialog " + tag, () -> find.get() != null && find.get().getDialog() != null);
        assertNotNull(find.get().getDialog());
        return find.get();
    }

    /** The number of rows in a table of the app's Room database. */
    public static int rows(String table) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> {
                try (Cursor cursor = ExamsDatabaseService.getInstance(RuntimeEnvironment.getApplication())
                        .getExamsDatabase().query("SELECT COUNT(*) FROM " + table, null)) {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
    }
}
