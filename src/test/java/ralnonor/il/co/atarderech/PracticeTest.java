/*
 * Robolectric tests of the wrong-answers practice and of the per-category progress screen. The
 * practice helpers store rules questions in wrong_table through WrongViewModel, wait for the
 * insert callback, tap the home card, and follow the started intent into WrongAnswersActivity.
 * They then wait until its counter reads "1/n". The tests tap answers and navigation buttons, then
 * check the Room tables with AppTestSupport.rows after a back press. The stored rows must exist
 * before the practice opens, which is why every seeding step waits for its callback first.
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
import static ralnonor.il.co.atarderech.AppTestSupport.nextStartedActivity;
import static ralnonor.il.co.atarderech.AppTestSupport.rows;
import static ralnonor.il.co.atarderech.AppTestSupport.startHome;
import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralnonor.il.co.atarderech.activities.MainActivityNew;
import ralnonor.il.co.atarderech.activities.ProgressStateActivity;
import ralnonor.il.co.atarderech.activities.WrongAnswersActivity;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.room.wrong.WrongViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;

import java.lang.ref.WeakReference;

/** Wrong-answers practice, progress by category. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The Robolectric application, used as the context for view models and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the first six rules questions as answered wrong, then opens the practice from home. */
    private WrongAnswersActivity practiceSixWrongAnswers() {
        // All six ids are bank questions, so all six are shown.
        return practice(6, "he_rules_01", "he_rules_02", "he_rules_03", "he_rules_04", "he_rules_05", "he_rules_06");
    }

    /** Stores these rules questions as answered wrong, then opens the practice, which shows so many. */
    private WrongAnswersActivity practice(int shown, String... qids) {
        // Starting home also loads the question bank, which bankQuestion later searches.
        MainActivityNew home = startHome().get();
        WrongQuestions[] wrong = new WrongQuestions[qids.length];
        // Every row gets the same category string.
        for (int i = 0; i < qids.length; i++) wrong[i] = new WrongQuestions(qids[i], "חוקי התנועה");
        // A one-element array, because the lambda can only capture an effectively final variable
        // but still needs to set the flag.
        boolean[] inserted = new boolean[1];
        new WrongViewModel(app).insertWrongQuestion(() -> inserted[0] = true, wrong);
        // Blocks until the insert callback has run, so the practice never opens on an empty table.
        waitUntil("wrong rows", () -> inserted[0]);
        home.findViewById(R.id.wrongAnswersCard).performClick();
        WrongAnswersActivity practice = follow(WrongAnswersActivity.class, nextStartedActivity()).get();
        // shown can be lower than qids.length, because stored ids absent from the bank are not
        // shown: two stored ids with one of them gone gives "1/1".
        waitUntil("the first wrong answer", () -> counter(practice).equals("1/" + shown));
        return practice;
    }

    /**
     * The counter text, such as "1/6", or the no-results text when nothing is stored.
     */
    private static String counter(WrongAnswersActivity practice) {
        return ((TextView) practice.findViewById(R.id.questionCounterTextView)).getText().toString();
    }

    /**
     * Child index matches getCorrectAnswerIndex, which counts from 0 over four answers.
     */
    private static RadioButton answer(WrongAnswersActivity practice, int index) {
        return (RadioButton) ((RadioGroup) practice.findViewById(R.id.radioGroup)).getChildAt(index);
    }

    /**
     * A linear search over the loaded bank; an unknown id fails the test with an AssertionError
     * naming it.
     */
    private static Question bankQuestion(String qid) {
        for (Question question : MyApplication.getInstance().getAllQuestions()) {
            if (question.getQid().equals(qid)) return question;
        }
        throw new AssertionError(qid);
    }

    @Test
    public void aRightPickLocksAndMovesTheQuestionToTheCorrectTableOnBack() {
        WrongAnswersActivity practice = practiceSixWrongAnswers();
        int right = bankQuestion("he_rules_01").getCorrectAnswerIndex();
        // (right + 1) % 4 always picks one of the other three answers, for example right 3 gives
        // 0.
        RadioButton wrongPick = answer(practice, (right + 1) % 4);

        wrongPick.performClick();
        assertEquals(practice.getColor(R.color.answer_red), wrongPick.getCurrentTextColor());
        // A wrong pick is marked red but does not lock the question: the right answer stays
        // enabled.
        assertTrue(answer(practice, right).isEnabled());

        answer(practice, right).performClick();
        assertEquals(practice.getColor(R.color.answer_green), answer(practice, right).getCurrentTextColor());
        // The right pick turns green and disables the other answers.
        assertFalse(wrongPick.isEnabled());
        View describe = practice.findViewById(R.id.displayDescButton);
        assertEquals(View.VISIBLE, describe.getVisibility());
        describe.performClick();
        TextView description = practice.findViewById(R.id.descTextView);
        // The description appears asynchronously, so the test waits for it instead of checking at
        // once.
        waitUntil("the description", () -> description.getVisibility() == View.VISIBLE);
        assertEquals("לפי תקנות התעבורה יש לנסוע בצד ימין של הדרך.", description.getText().toString());

        practice.onBackPressed();
        // Back press moves the solved question: six wrong rows become one correct row and five
        // wrong rows.
        waitUntil("the fixed answer moved", () -> rows("correct_table") == 1 && rows("wrong_table") == 5);
    }

    @Test
    public void aStoredAnswerMissingFromTheBankStaysWhileTheFixedOneMoves() {
        // he_gone_01 is not in the bank, so only he_rules_01 is shown.
        WrongAnswersActivity practice = practice(1, "he_gone_01", "he_rules_01");

        answer(practice, bankQuestion("he_rules_01").getCorrectAnswerIndex()).performClick();
        practice.onBackPressed();

        waitUntil("the fixed answer moved", () -> rows("correct_table") == 1 && rows("wrong_table") == 1);
        assertEquals(1, rows("correct_table WHERE questionId = 'he_rules_01'"));
        // The row for the absent question stays in wrong_table untouched, while the solved one
        // moves.
        assertEquals(1, rows("wrong_table WHERE questionId = 'he_gone_01'"));
    }

    @Test
    public void aMissingDescriptionWarnsAndGivesTheControlsBack() {
        WrongAnswersActivity practice = practiceSixWrongAnswers();
        // Moves to the second question; the View argument is not needed, so null is passed.
        practice.nextButtonTapped(null);
        answer(practice, bankQuestion("he_rules_02").getCorrectAnswerIndex()).performClick();

        practice.findViewById(R.id.displayDescButton).performClick();
        // While the description is being looked up, navigation is disabled.
        assertFalse(practice.findViewById(R.id.nextQuestionButton).isEnabled());

        // The toast text must match exactly, including its trailing space.
        waitUntil("the warning", () -> "לא קיים הסבר לשאלה כרגע, נסה שנית מאוחר יותר ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(practice.findViewById(R.id.nextQuestionButton).isEnabled());
        assertTrue(practice.findViewById(R.id.previousQuestionButton).isEnabled());
    }

    @Test
    public void everyFifthStepOffersTheCourseWhichOpensFromFirestore() {
        WrongAnswersActivity practice = practiceSixWrongAnswers();
        // Four forward taps, one back and one forward leave the counter at 5/6.
        for (int i = 0; i < 4; i++) practice.nextButtonTapped(null);
        practice.previousButtonTapped(null);
        practice.nextButtonTapped(null);
        // Runs anything posted to the main looper, so a pending offer dialog would be attached
        // before the check that it is absent.
        shadowOf(getMainLooper()).idle();
        assertEquals(null, practice.getSupportFragmentManager().findFragmentByTag("suggest dialog"));

        // One more forward tap reaches 6/6, and this time the offer dialog is shown.
        practice.nextButtonTapped(null);
        assertEquals("6/6", counter(practice));
        AlertDialog offer = (AlertDialog) dialog(practice, "suggest dialog").getDialog();
        // Accepting the offer starts an ACTION_VIEW intent for the course page.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent tab = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://driving-course.example/#/video_course_he"), tab.getData());
    }

    @Test
    public void withNoWrongAnswersThereIsNothingToPractise() {
        // Opens the practice directly with wrong_table empty.
        WrongAnswersActivity practice = follow(WrongAnswersActivity.class, new Intent(app, WrongAnswersActivity.class)).get();

        waitUntil("no results", () -> counter(practice).equals("לא נמצאו תוצאות"));
        // The question area and the navigation buttons are hidden.
        assertEquals(View.GONE, practice.findViewById(R.id.nestedScrollView).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.buttonsll).getVisibility());
    }

    @Test
    public void countsEndingAfterTheProgressScreenIsGoneAreDropped() throws InterruptedException {
        // Creates the data-service singleton before the screen, so it outlives it.
        MyDataService.getInstance(app);
        ActivityController<ProgressStateActivity> screen = Robolectric.buildActivity(ProgressStateActivity.class,
                new Intent(app, ProgressStateActivity.class)).create();
        WeakReference<ProgressStateActivity> gone = new WeakReference<>(screen.get());
        screen.destroy();
        // Drops the last strong reference from the test, so only the weak one is left.
        screen = null;
        // Gives background counting work time to finish after the screen is destroyed.
        Thread.sleep(200);
        // Up to 200 collection attempts, about four seconds at most; the reference must clear,
        // meaning nothing still holds the destroyed screen.
        for (int i = 0; i < 200 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(gone.get());
        // Runs any results posted after the screen is gone; the test passes only if they are
        // dropped without throwing.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void progressShowsTheShareOfEachCategoryAnsweredRight() {
        // 25 correct rows in four categories.
        CorrectQuestions[] correct = new CorrectQuestions[5 + 7 + 1 + 12];
        int n = 0;
        for (int i = 0; i < 5; i++) correct[n++] = new CorrectQuestions("he_rules_" + i, "חוקי התנועה");
        for (int i = 0; i < 7; i++) correct[n++] = new CorrectQuestions("he_signs_" + i, "תמרורים");
        correct[n++] = new CorrectQuestions("he_vehicle_01", "הכרת הרכב");
        for (int i = 0; i < 12; i++) correct[n++] = new CorrectQuestions("he_safety_" + i, "בטיחות");
        boolean[] inserted = new boolean[1];
        new CorrectViewModel(app).insertCorrectQuestions(() -> inserted[0] = true, correct);
        waitUntil("correct rows", () -> inserted[0]);
        MainActivityNew home = startHome().get();
        TextView progress = home.findViewById(R.id.progressTextView);
        // Home counts all 25 rows, whatever their ids.
        waitUntil("home progress", () -> progress.getText().toString().startsWith("ענית על: 25 "));

        home.findViewById(R.id.statusCard).performClick();
        ProgressStateActivity state = follow(ProgressStateActivity.class, nextStartedActivity()).get();

        waitUntil("the counts", () -> state.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // 5 of 10 rules gives 50%, and 7 of 14 signs also gives 50%.
        assertEquals("50%", ((TextView) state.findViewById(R.id.rulesTextView)).getText().toString());
        assertEquals("50%", ((TextView) state.findViewById(R.id.trafficSignsTextView)).getText().toString());
        // 1 of 4 vehicle questions gives 25%; the 12 safety rows against 10 safety questions still
        // show 100%.
        assertEquals("25%", ((TextView) state.findViewById(R.id.vehicleTextView)).getText().toString());
        assertEquals("100%", ((TextView) state.findViewById(R.id.safetyTextView)).getText().toString());
    }
}
