/*
 * Robolectric tests of start-up and of push notices. Starting through the splash must load only
 * the questions of the saved language bank whose licence fields match the saved licence, then open
 * home. The tests also read the raw Hebrew bank through DBHelper and launch the splash from a link
 * notice, which must skip loading. They check the home progress text and when the course offer
 * dialog appears. The last tests feed built RemoteMessage bundles to the messaging service and
 * inspect the posted notifications.
 */
package ralnonor.il.co.atarderech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralnonor.il.co.atarderech.AppTestSupport.dialog;
import static ralnonor.il.co.atarderech.AppTestSupport.launch;
import static ralnonor.il.co.atarderech.AppTestSupport.startHome;
import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ralnonor.il.co.atarderech.DBHelper.DBHelper;
import ralnonor.il.co.atarderech.activities.EventsActivity;
import ralnonor.il.co.atarderech.activities.MainActivityNew;
import ralnonor.il.co.atarderech.activities.SplashActivity;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.model.enums.LicenceType;
import ralnonor.il.co.atarderech.notification.MyFirebaseMessagingService;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.util.List;

/** Start, home progress, push notice. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The Robolectric application, used as the context for system services and helpers.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsTheSavedLicenceQuestionsOfTheHebrewBankAndOpensHome() {
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // The channel is created when the application is created, before any screen starts.
        assertNotNull(notificationManager.getNotificationChannel("default_channel"));

        startHome();

        List<Question> questions = MyApplication.getInstance().getAllQuestions();
        // 38 of the bank's 41 rows match the default licence.
        assertEquals(38, questions.size());
        for (Question question : questions) {
            assertTrue(question.getQid().startsWith("he_"));
            // A question counts for a licence when either of its first two licence fields holds
            // that key.
            assertTrue(question.getLicenceType1().equals(LicenceType.PRIVATE.getKey())
                    || question.getLicenceType2().equals(LicenceType.PRIVATE.getKey()));
        }
    }

    @Test
    public void theBankHelperDeliversEveryRowWithItsFields() {
        // A one-element array so the callback can hand its list out; the generic array is created
        // raw.
        List<Question>[] read = new List[1];
        // The assertions run straight after this call, so the callback must have run before it
        // returns.
        new DBHelper(app, "he_questions_database.db").getAllQuestions((success, questions) -> read[0] = questions);

        assertEquals(41, read[0].size());
        // Index 1 is the second row.
        Question sign = read[0].get(1);
        assertEquals("he_signs_02", sign.getQid());
        assertEquals("תמרורים – שאלה 2", sign.getTitle());
        assertEquals("תמרורים", sign.getCategory());
        // -1 means no answer is picked yet.
        assertEquals(-1, sign.getPickedAnswerIndex());
        assertEquals("תשובה 2.1", sign.getAnswer1());
        assertEquals("הכרת התמרור 2", sign.getAnswer3());
        assertEquals("הכרת התמרור 2", sign.getCorrectAnswer());
        // Index 2 is answer3, the correct answer, so the index counts from 0.
        assertEquals(2, sign.getCorrectAnswerIndex());
        assertEquals("https://img.example/img/sign_02.png", sign.getImageUrl());
        assertEquals("«1»", sign.getLicenceType6());
    }

    @Test
    public void startReadsTheBankOfTheSavedLanguageAndKeepsOnlyTheSavedLicence() {
        SharedPreferenceManager.getInstance(app).writeCurrentLanguage(Language_Type.English.getKey());
        // Both preferences are written before start-up, so the splash reads them.
        SharedPreferenceManager.getInstance(app).writeLicenceKind(LicenceType.HEAVY.getKey());

        startHome();

        List<Question> questions = MyApplication.getInstance().getAllQuestions();
        // 10 signs, 10 rules and 10 safety questions for every licence, 3 rules for «C» only;
        // the vehicle questions are for «В» and «C1».
        assertEquals(33, questions.size());
        for (Question question : questions) {
            assertTrue(question.getQid().startsWith("en_"));
            // Vehicle questions may stay only when their id also contains "conly".
            assertTrue(question.getQid().contains("conly") || !question.getQid().contains("vehicle"));
        }
    }

    @Test
    public void startFromALinkNoticeOpensTheEventsWithoutLoading() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("type", "link");

        // launch returns the intent the splash went on to start.
        Intent opened = launch(intent);

        assertEquals(EventsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_notif", false));
        // The splash opened the events screen without loading the bank.
        assertTrue(MyApplication.getInstance().getAllQuestions().isEmpty());
    }

    @Test
    public void homeShowsTheCorrectAnswersOutOfTheBankAndOffersTheCourseOnce() {
        ActivityController<MainActivityNew> home = startHome();
        TextView progress = home.get().findViewById(R.id.progressTextView);
        waitUntil("progress text", () -> progress.getText().length() > 0);
        assertEquals("ענית על: 0 שאלות נכונות מתוך 38", progress.getText().toString());
        // Dismisses the offer shown on the first visit.
        dialog(home.get(), "course ads dialog").dismiss();

        // With a null callback there is nothing to wait for; the waitUntil below covers the
        // asynchronous insert.
        new CorrectViewModel(RuntimeEnvironment.getApplication()).insertCorrectQuestions(null,
                new CorrectQuestions("he_rules_01", "חוקי התנועה"), new CorrectQuestions("he_signs_01", "תמרורים"));
        // Pausing and resuming home makes it count the correct rows again.
        home.pause().resume();

        waitUntil("two correct", () -> progress.getText().toString().equals("ענית על: 2 שאלות נכונות מתוך 38"));
        // Three seconds of main-looper time pass, and the offer must not return: it is shown once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("course ads dialog"));
    }

    @Test
    public void leavingHomeBeforeTheCourseOfferPutsItOffUntilTheReturn() throws InterruptedException {
        ActivityController<MainActivityNew> home = startHome();
        TextView progress = home.get().findViewById(R.id.progressTextView);
        waitUntil("progress text", () -> progress.getText().length() > 0);

        home.pause().stop();
        // Waits 2.5 s of wall-clock time, then runs whatever the main looper has pending. The
        // offer must still stay away while home is stopped.
        Thread.sleep(2500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("course ads dialog"));

        home.restart().start().resume();
        // Once home is back in front, the deferred offer is shown.
        dialog(home.get(), "course ads dialog");
    }

    /**
     * Builds a message from a bundle with notification title and body keys; a null title leaves
     * the title key out.
     */
    private static RemoteMessage message(String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "123456789012");
        bundle.putString("google.message_id", "0:1");
        bundle.putString("gcm.n.e", "1");
        if (title != null) bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "שיעור חדש באתר");
        // Without a type the data part holds another key only.
        if (type != null) bundle.putString("type", type);
        else bundle.putString("link", "https://driving-course.example");
        return new RemoteMessage(bundle);
    }

    @Test
    public void linkNoticePostsANotificationThatOpensTheEvents() {
        // Creates the messaging service through its normal lifecycle.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(message("אירוע חדש", "link"));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, on the default channel.
        assertEquals(1, posted.size());
        assertEquals("default_channel", posted.get(0).getChannelId());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(EventsActivity.class.getName(), opens.getComponent().getClassName());
        // Its tap intent opens the events screen marked as coming from a notice.
        assertTrue(opens.getBooleanExtra("from_notif", false));
    }

    @Test
    public void otherNoticesPostNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // A type other than "link", a missing title and a missing type each post nothing.
        service.onMessageReceived(message("אירוע חדש", "update"));
        service.onMessageReceived(message(null, "link"));
        service.onMessageReceived(message("אירוע חדש", null));

        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
