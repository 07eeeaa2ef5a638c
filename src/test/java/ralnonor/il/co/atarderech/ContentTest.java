/*
 * Robolectric tests that drive the home screen into the study materials, traffic signs, theory
 * course, link cards and events screens, then check what each shows or opens. Firestore reads come
 * from a JSON file named by a system property. Tests point that property at a file of their own or
 * at a missing path to force an empty or failed read, and the @After hook restores the value read
 * when the test instance was built. AppTestSupport helpers start the home screen, follow each
 * started intent into a built activity, and poll with waitUntil for results that arrive
 * asynchronously.
 */
package ralnonor.il.co.atarderech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralnonor.il.co.atarderech.AppTestSupport.closedAtEnd;
import static ralnonor.il.co.atarderech.AppTestSupport.dialog;
import static ralnonor.il.co.atarderech.AppTestSupport.follow;
import static ralnonor.il.co.atarderech.AppTestSupport.nextStartedActivity;
import static ralnonor.il.co.atarderech.AppTestSupport.startHome;
import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import ralnonor.il.co.atarderech.activities.EventsActivity;
import ralnonor.il.co.atarderech.activities.ExamActivity;
import ralnonor.il.co.atarderech.activities.MainActivityNew;
import ralnonor.il.co.atarderech.activities.PDFViwerActivity;
import ralnonor.il.co.atarderech.activities.PreCourseActivity;
import ralnonor.il.co.atarderech.activities.SplashActivity;
import ralnonor.il.co.atarderech.activities.StudyMaterialsActivity;
import ralnonor.il.co.atarderech.activities.tamrureem.TrafficSignCategoriesActivity;
import ralnonor.il.co.atarderech.model.StudyMaterial;
import ralnonor.il.co.atarderech.utils.Resource;
import ralnonor.il.co.atarderech.view_models.events.EventRepository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Study material, traffic signs, theory course, course links, events. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so this holds the sample data path as it
     * stood before the test changed it.
     */
    private final String sampleData = System.getProperty(FirebaseFirestore.DATA_FILE_PROPERTY);

    @After
    public void restoreFirestoreData() {
        // Restoring here keeps one test's empty or missing data file from leaking into the next
        // test's Firestore reads.
        System.setProperty(FirebaseFirestore.DATA_FILE_PROPERTY, sampleData);
    }

    /** The events screen; closed after the test, since its observers of the shared events outlive it. */
    private ActivityController<EventsActivity> events(Intent intent) {
        return closedAtEnd(Robolectric.buildActivity(EventsActivity.class, intent));
    }

    /** Offline: the one network left went away between its listing and the query of its state. */
    private void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        // Passing a null NetworkInfo leaves the network listed while its state query returns
        // nothing, which the app treats as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).addNetwork(ShadowNetwork.newInstance(1), null);
    }

    private void firestoreData(String json) throws IOException {
        File file = File.createTempFile("firestore", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseFirestore.DATA_FILE_PROPERTY, file.getPath());
    }

    /**
     * Course and card links open as ACTION_VIEW intents, so matching the action and the parsed URI
     * is enough to identify the link.
     */
    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    private static View row(RecyclerView list, int position) {
        // A row's view holder exists only after the list has laid out that adapter position, so
        // this waits for it rather than reading it at once.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void studyMaterialsListTheTopicsAndATapShowsItsPdf() {
        startHome().get().findViewById(R.id.studyMaterialsCard).performClick();
        StudyMaterialsActivity topics = follow(StudyMaterialsActivity.class, nextStartedActivity()).get();
        RecyclerView list = topics.findViewById(R.id.studyRecyclerView);
        // The sample data holds 13 study topics.
        assertEquals(13, list.getAdapter().getItemCount());

        // Position 2 is the third topic, so its PDF is expected to carry the text "Study material
        // 3".
        row(list, 2).performClick();
        Intent opened = nextStartedActivity();
        assertEquals("סוגי_כבישים_וחלקי_דרך", ((StudyMaterial) opened.getSerializableExtra("study_material")).getFileName());
        PDFViwerActivity pdf = follow(PDFViwerActivity.class, opened).get();
        assertNotNull(((ImageView) pdf.findViewById(R.id.pdfImageView)).getDrawable());
        // The viewer copies the PDF into the cache directory under the material's file name plus
        // ".pdf" before rendering it.
        assertTrue(new File(app.getCacheDir(), "סוגי_כבישים_וחלקי_דרך.pdf").isFile());
        // ShadowPdfRenderer records the text of the last document it opened, which shows the right
        // file reached the renderer.
        assertTrue(ShadowPdfRenderer.lastDocument.contains("Study material 3"));
    }

    @Test
    public void trafficSignsShowTheBankSignsAndATapShowsTheMeaning() {
        startHome().get().findViewById(R.id.trafficSignCard).performClick();
        TrafficSignCategoriesActivity signs = follow(TrafficSignCategoriesActivity.class, nextStartedActivity()).get();
        RecyclerView grid = signs.findViewById(R.id.signsRecyclerView);
        // The grid is expected to show 14 signs.
        assertEquals(14, grid.getAdapter().getItemCount());

        // Tapping position 1 should show the second sign's meaning, whose text ends in 2.
        row(grid, 1).performClick();
        assertEquals("הכרת התמרור 2", ((TextView) signs.findViewById(R.id.signMeaningTextView)).getText().toString());
    }

    @Test
    public void theCourseOpensTheFirestoreLinkInACustomTab() {
        startHome().get().findViewById(R.id.theoryCourseCard).performClick();
        PreCourseActivity course = follow(PreCourseActivity.class, nextStartedActivity()).get();

        // continueNow is the click handler, so it is called directly with a null view.
        course.continueNow(null);

        // The link comes from the course document in the Firestore sample data.
        assertOpens("https://driving-course.example/#/video_course_he", nextStartedActivity());
    }

    @Test
    public void aFailedCourseReadShowsAnError() throws IOException {
        PreCourseActivity course = follow(PreCourseActivity.class, new Intent(app, PreCourseActivity.class)).get();
        // The property is switched only after the screen exists, so the screen starts normally and
        // only the read inside continueNow fails.
        System.setProperty(FirebaseFirestore.DATA_FILE_PROPERTY, "/nonexistent/firestore.json");

        course.continueNow(null);

        // The read completes off the main thread, so the error toast is polled for rather than
        // checked at once.
        waitUntil("the error", () -> "אירעה שגיאה".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity shows the failed read opened no link.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineTheCourseAndTheEventCardOnlyWarn() {
        MainActivityNew home = startHome().get();
        // The home screen is created online first, so only the taps below see the lost network.
        offline();

        home.findViewById(R.id.eventCardView).performClick();
        assertEquals("אנא התחבר לאינטרנט", ShadowToast.getTextOfLatestToast());
        follow(PreCourseActivity.class, new Intent(app, PreCourseActivity.class)).get().continueNow(null);
        // A count of two shows the course button also warned with a toast, on top of the event
        // card's warning checked above.
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither warning path started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCardsAndCourseDialogsOpenTheirLinks() {
        MainActivityNew home = startHome().get();
        home.findViewById(R.id.eventCardView).performClick();
        assertOpens("https://videocourse.example/#/video_course_he", nextStartedActivity());
        home.findViewById(R.id.eduCard).performClick();
        assertOpens("https://educ.example/educ", nextStartedActivity());

        // Starting home also shows the course ads dialog, found here by its fragment tag.
        AlertDialog courseAds = (AlertDialog) dialog(home, "course ads dialog").getDialog();
        courseAds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens("https://driving-course.example/#/packages_he", nextStartedActivity());

        ExamActivity exam = follow(ExamActivity.class, new Intent(app, ExamActivity.class)).get();
        // On the exam screen, the speaker button shows the launch course dialog, whose positive
        // button opens the video course link.
        exam.findViewById(R.id.examQuestionSpeaker).performClick();
        AlertDialog launchCourse = (AlertDialog) dialog(exam, "launch course dialog").getDialog();
        launchCourse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens("https://driving-course.example/#/video_course_he", nextStartedActivity());
    }

    @Test
    public void eventsAreListedAndATapOpensTheirLink() {
        // setup() runs the full create, start, resume and visible sequence, after which the events
        // read fills the list asynchronously.
        EventsActivity events = events(new Intent(app, EventsActivity.class)).setup().get();
        RecyclerView list = events.findViewById(R.id.eventsRecyclerView);
        // The sample data holds three events.
        waitUntil("the events", () -> list.getAdapter().getItemCount() == 3);

        View second = row(list, 1);
        assertEquals("מרתון תמרורים", ((TextView) second.findViewById(R.id.eventTitleTextView)).getText().toString());
        Button button = second.findViewById(R.id.eventButton);
        assertEquals("לפרטים", button.getText().toString());
        button.performClick();
        assertOpens("https://driving-course.example/#/video_course_he", nextStartedActivity());

        // The up arrow finishes the screen when it was not opened with the from_notif extra.
        shadowOf(events).clickMenuItem(android.R.id.home);
        assertTrue(events.isFinishing());
    }

    @Test
    public void eventsThatCameWhileTheScreenWasAwayAreShownOnReturn() {
        ActivityController<EventsActivity> events = events(new Intent(app, EventsActivity.class))
                .create().start().resume().pause().stop();
        // This waits on the shared EventRepository value itself, since the stopped screen's list
        // cannot show the result yet.
        waitUntil("the read", () -> EventRepository.INSTANCE.getEvents().getValue().getStatus() == Resource.ApiStatus.SUCCESS);

        // On return the now-active observers receive the stored SUCCESS value, which should fill
        // the list and hide the progress bar.
        events.restart().start().resume().visible();
        RecyclerView list = events.get().findViewById(R.id.eventsRecyclerView);
        waitUntil("the events", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, events.get().findViewById(R.id.eventsProgressBar).getVisibility());

        // A second stop and return must keep the three events and leave the no data text hidden
        // instead of clearing the list.
        events.pause().stop().restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, events.get().findViewById(R.id.noDataFoundTextView).getVisibility());
    }

    @Test
    public void noEventsOrAFailedReadShowTheNoDataText() throws IOException {
        // An empty events object gives a successful read with no items.
        firestoreData("{\"events\": {}}");
        EventsActivity empty = events(new Intent(app, EventsActivity.class)).setup().get();
        waitUntil("no data", () -> empty.findViewById(R.id.noDataFoundTextView).getVisibility() == View.VISIBLE);

        System.setProperty(FirebaseFirestore.DATA_FILE_PROPERTY, "/nonexistent/firestore.json");
        // The from_notif extra changes where the up arrow leads, as checked at the end.
        EventsActivity failed = events(new Intent(app, EventsActivity.class).putExtra("from_notif", true)).setup().get();
        waitUntil("no data", () -> failed.findViewById(R.id.noDataFoundTextView).getVisibility() == View.VISIBLE);
        // A failed read also hides the progress bar, besides showing the no data text.
        assertEquals(View.GONE, failed.findViewById(R.id.eventsProgressBar).getVisibility());

        shadowOf(failed).clickMenuItem(android.R.id.home);
        // Opened with from_notif, the up arrow starts the splash screen instead of only finishing.
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
