/*
 * Robolectric tests of the settings screen. openSettings reaches it through the home menu, and
 * storeProgress seeds one row in each Room table plus an exam counter. The tests drive the licence
 * and language list dialogs with choose, then confirm or decline with answer on the latest
 * MaterialDialog. A confirmed change or reset must empty the tables, zero the counter, clear the
 * loaded bank and start the splash. assertWipedAndRestarted then runs that restart so the bank
 * reloads under the new choice. Other tests cover the auto-move switch, the external links with
 * and without a network, and the rating fallback.
 */
package ralnonor.il.co.atarderech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralnonor.il.co.atarderech.AppTestSupport.dialog;
import static ralnonor.il.co.atarderech.AppTestSupport.follow;
import static ralnonor.il.co.atarderech.AppTestSupport.launch;
import static ralnonor.il.co.atarderech.AppTestSupport.nextStartedActivity;
import static ralnonor.il.co.atarderech.AppTestSupport.rows;
import static ralnonor.il.co.atarderech.AppTestSupport.startHome;
import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralnonor.il.co.atarderech.activities.SettingsActivity;
import ralnonor.il.co.atarderech.activities.SplashActivity;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.model.enums.LicenceType;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.room.MyDao;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, used as the context for services and system managers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference singleton the app uses, so the test reads what the screen wrote.
     */
    private final SharedPreferenceManager preferences = SharedPreferenceManager.getInstance(app);

    /** The home screen's settings item opens the settings. */
    private static SettingsActivity openSettings() {
        // The shadow's clickMenuItem dispatches the item selection as a real tap would.
        shadowOf(startHome().get()).clickMenuItem(R.id.action_settings);
        return follow(SettingsActivity.class, nextStartedActivity()).get();
    }

    /** A row in each table and an exam counter of 5. */
    private void storeProgress() throws Exception {
        // The DAO of the app's single database instance, the one the screen wipes.
        MyDao dao = ExamsDatabaseService.getInstance(app).getExamsDatabase().myDao();
        // Room rejects queries on the main thread unless configured otherwise. submit(...).get()
        // runs them on a worker, waits for them, and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.addExam(new ExamHistory(new ArrayList<Question>(), "17-12-26", "עברת", 0, 0, 30));
            dao.insertSeenQuestionsIds(new SeenQuestions("he_rules_01"));
            dao.insertWrongQuestionsIds(new WrongQuestions("he_rules_02", "חוקי התנועה"));
            dao.insertCorrectQuestionsIds(new CorrectQuestions("he_rules_03", "חוקי התנועה"));
        }).get();
        // A nonzero counter, so resetting it to 0 can be seen.
        preferences.writeExamsCounter(5);
    }

    /**
     * Sums the four tables; after storeProgress this gives 4.
     */
    private static int storedRows() {
        return rows("exam_table") + rows("seen_table") + rows("wrong_table") + rows("correct_table");
    }

    private static void choose(SettingsActivity settings, String tag, int position) {
        AlertDialog list = (AlertDialog) dialog(settings, tag).getDialog();
        // Position is passed as both position and id. The idle lets the resulting confirmation or
        // dismissal run.
        list.getListView().performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    /** After a confirmed change: the restart at the splash, which loads the questions again. */
    private void assertWipedAndRestarted() {
        // The restart must target the splash.
        Intent restart = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(0, storedRows());
        assertEquals(0, preferences.readExamsCounter());
        // The bank is cleared at this point and stays empty until the splash runs.
        assertTrue(MyApplication.getInstance().getAllQuestions().isEmpty());
        // Running the restart reloads the bank, which the callers then count.
        launch(restart);
    }

    @Test
    public void theAutoMoveSwitchShowsAndSavesTheChoice() {
        SettingsActivity settings = openSettings();
        SwitchCompat autoMove = settings.findViewById(R.id.autoMoveSwitch);
        // Auto-move is on by default.
        assertTrue(autoMove.isChecked());

        autoMove.performClick();

        // One click turns it off and saves false at once.
        assertFalse(preferences.readAutoMoveToNext());
    }

    @Test
    public void anotherLicenceWipesTheProgressAndReloadsOnlyItsQuestions() throws Exception {
        SettingsActivity settings = openSettings();
        storeProgress();

        settings.displayLisenceTypePopup(null);
        // Position 3 is the heavy licence.
        choose(settings, "licence dialog", 3);
        answer(DialogAction.POSITIVE);

        assertWipedAndRestarted();
        assertEquals(LicenceType.HEAVY.getKey(), preferences.readLicenceType());
        // 14 signs, 10 rules and 10 safety questions for every licence, 3 rules for «C» only
        assertEquals(37, MyApplication.getInstance().getAllQuestions().size());
    }

    @Test
    public void theSameLicenceOrANoChangesNothing() throws Exception {
        SettingsActivity settings = openSettings();
        storeProgress();

        settings.displayLisenceTypePopup(null);
        // The current licence, at position 1, is preselected.
        assertEquals(1, ((AlertDialog) dialog(settings, "licence dialog").getDialog()).getListView().getCheckedItemPosition());
        choose(settings, "licence dialog", 1);
        // Picking the current licence asks for no confirmation.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        settings.displayLisenceTypePopup(null);
        choose(settings, "licence dialog", 0);
        // Position 0 is a different licence, so a confirmation appears; declining it keeps
        // everything.
        answer(DialogAction.NEGATIVE);

        shadowOf(getMainLooper()).idle();
        assertEquals(LicenceType.PRIVATE.getKey(), preferences.readLicenceType());
        // All four seeded rows survive, and no restart is started.
        assertEquals(4, storedRows());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherLanguageWipesTheProgressAndReloadsItsBank() throws Exception {
        SettingsActivity settings = openSettings();
        storeProgress();

        settings.displayLanguagePopup(null);
        // Position 1 is English.
        choose(settings, "language dialog", 1);
        answer(DialogAction.POSITIVE);

        assertWipedAndRestarted();
        assertEquals(Language_Type.English.getKey(), preferences.readCurrentLanguage());
        // The reloaded bank comes from the English database, whose ids start with "en_".
        assertTrue(MyApplication.getInstance().getAllQuestions().get(0).getQid().startsWith("en_"));
    }

    @Test
    public void resetExamsEmptiesTheTablesAndRestarts() throws Exception {
        SettingsActivity settings = openSettings();
        storeProgress();

        settings.resetExams(null);
        answer(DialogAction.POSITIVE);

        assertWipedAndRestarted();
        // Licence and language are unchanged, so the reload gives the same 38 questions as at
        // start.
        assertEquals(38, MyApplication.getInstance().getAllQuestions().size());
    }

    @Test
    public void theLinksOpenOnlineAndWarnOffline() {
        SettingsActivity settings = openSettings();

        // Robolectric reports a network by default, so each link opens.
        settings.makeAppointment(null);
        assertEquals(Uri.parse("https://www.theory.org.il/"), nextStartedActivity().getData());
        settings.shareApp(null);
        // shareApp starts a chooser, whose wrapped intent sits in EXTRA_INTENT.
        Intent shared = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=ralnonor.il.co.atarderech"));
        settings.goToCustomerService(null);
        ((AlertDialog) dialog(settings, "contact us dialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));

        // With no networks, the next two actions each show a toast and start nothing. The count of
        // 2 also proves the online calls showed none.
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        settings.makeAppointment(null);
        settings.shareApp(null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheMarketOrElseTheStorePage() {
        SettingsActivity settings = openSettings();

        settings.rateApp(null);
        // Without activity checks, the market intent starts even though nothing handles it.
        assertEquals("market://details?id=ralnonor.il.co.atarderech", nextStartedActivity().getDataString());

        String storePage = "http://play.google.com/store/apps/details?id=ralnonor.il.co.atarderech";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        // Now an unresolvable intent throws on start. The market intent fails and only the store
        // page resolves, to the fake browser, so rateApp falls back to that page.
        shadowOf(app).checkActivities(true);
        settings.rateApp(null);
        assertEquals(storePage, nextStartedActivity().getDataString());
    }
}
