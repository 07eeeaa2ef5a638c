/*
 * Robolectric tests of the practice exam, the results screen and the exam history. The exam opens
 * from the home screen's random tests card through the course ads dialog and draws its questions
 * asynchronously. The tests then pick answers, move with the buttons and the spinner, run the
 * countdown, recreate the activity, and finish through a MaterialDialog. That hands the questions,
 * with their picked answers, to ResultsActivity under the "exam_arraylist" extra. The results
 * screen counts the answers and saves the exam and its question sets in Room tables. It shows a
 * verdict or course suggestion dialog chosen by the exams counter in SharedPreferenceManager, and
 * the history screen lists saved exams and reopens their results.
 */
package ralnonor.il.co.atarderech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralnonor.il.co.atarderech.AppTestSupport.dialog;
import static ralnonor.il.co.atarderech.AppTestSupport.follow;
import static ralnonor.il.co.atarderech.AppTestSupport.nextStartedActivity;
import static ralnonor.il.co.atarderech.AppTestSupport.rows;
import static ralnonor.il.co.atarderech.AppTestSupport.startHome;
import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralnonor.il.co.atarderech.activities.ExamActivity;
import ralnonor.il.co.atarderech.activities.ExamsHistoryActivity;
import ralnonor.il.co.atarderech.activities.MainActivityNew;
import ralnonor.il.co.atarderech.activities.ResultsActivity;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.room.exams.ExamViewModel;
import ralnonor.il.co.atarderech.room.SeenQuestions.SeenViewModel;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Exam, results, exam history. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /** The random tests card, then "later" in the course dialog, opens the exam. */
    private static ActivityController<ExamActivity> openExam() {
        MainActivityNew home = startHome().get();
        home.findViewById(R.id.randomTestsCard).performClick();
        // The course ads dialog appears on the home screen before the exam starts, and its
        // negative button declines it and moves on to the exam.
        DialogFragment courseAds = dialog(home, "course ads dialog");
        ((AlertDialog) courseAds.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return follow(ExamActivity.class, nextStartedActivity());
    }

    /** Opens the exam and waits for its first question. */
    private static ActivityController<ExamActivity> startExam() {
        ActivityController<ExamActivity> exam = openExam();
        // The counter reads "1/" only once the questions have been drawn and the first one shown.
        waitUntil("the first question", () -> counter(exam.get()).startsWith("1/"));
        return exam;
    }

    /** Stores the first signs questions as seen. */
    private static void signsSeen(int count) {
        SeenQuestions[] seen = new SeenQuestions[count];
        // Question ids are zero-padded to two digits, so a count of 5 gives he_signs_01 through
        // he_signs_05.
        for (int i = 0; i < count; i++) seen[i] = new SeenQuestions(String.format("he_signs_%02d", i + 1));
        // A one-element array lets the callback lambda set a flag that the waiting condition can
        // read.
        boolean[] inserted = new boolean[1];
        new SeenViewModel(RuntimeEnvironment.getApplication()).insertSeenQuestions(() -> inserted[0] = true, seen);
        waitUntil("seen rows", () -> inserted[0]);
    }

    private static String counter(ExamActivity exam) {
        return ((TextView) exam.findViewById(R.id.questionCounterTextView)).getText().toString();
    }

    private static String question(ExamActivity exam) {
        return ((TextView) exam.findViewById(R.id.questionTextView)).getText().toString();
    }

    /**
     * The answer index is the 0-based child of the radio group, so 2 checks radioButton3.
     */
    private static void pick(ExamActivity exam, int answer) {
        ((RadioButton) ((RadioGroup) exam.findViewById(R.id.radioGroup)).getChildAt(answer)).performClick();
    }

    /** Finishes through the finish dialog and returns the results screen's intent. */
    private static Intent finish(ExamActivity exam) {
        // The finish dialog's positive button confirms, and the results screen's intent is the
        // next started activity.
        exam.finishButtonTapped(null);
        MaterialDialog finishDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        finishDialog.getActionButton(DialogAction.POSITIVE).performClick();
        return nextStartedActivity();
    }

    @Test
    public void examDrawsUnseenQuestionsOfEachCategoryAndFinishesToResults() {
        signsSeen(5);

        // Five signs questions are marked seen first, so the drawn exam must avoid them.
        ExamActivity exam = startExam().get();
        assertEquals("1/30", counter(exam));
        // The countdown shows 39:59 right after the first question appears, and five seconds of
        // looper time later it shows 39:54.
        assertEquals("39:59", ((TextView) exam.findViewById(R.id.countDownTextView)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("39:54", ((TextView) exam.findViewById(R.id.countDownTextView)).getText().toString());

        ArrayList<Question> examQuestions = finish(exam).getParcelableArrayListExtra("exam_arraylist");
        int signs = 0, rules = 0, safety = 0, vehicle = 0;
        for (Question question : examQuestions) {
            String qid = question.getQid();
            if (qid.contains("signs")) signs++;
            if (qid.contains("rules")) rules++;
            if (qid.contains("safety")) safety++;
            if (qid.contains("vehicle")) vehicle++;
            // For i from 1 to 5 this builds he_signs_01 to he_signs_05, the ids marked seen above.
            for (int i = 1; i <= 5; i++) assertNotEquals("he_signs_0" + i, qid);
        }
        // A full exam of 30 questions splits into 9 signs, 9 rules, 9 safety and 3 vehicle
        // questions.
        assertEquals(9, signs);
        assertEquals(9, rules);
        assertEquals(9, safety);
        assertEquals(3, vehicle);
    }

    @Test
    public void aPickIsKeptAndAutoMoveGoesOnAfterHalfASecond() {
        ExamActivity exam = startExam().get();
        String first = question(exam);

        pick(exam, 2);
        // Auto-move is on here, so the counter still shows the first question until 500 ms of
        // looper time have passed.
        assertEquals("1/30", counter(exam));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2/30", counter(exam));

        exam.previousButtonTapped(null);
        assertEquals(first, question(exam));
        // Going back shows the kept pick, index 2, as radioButton3 checked.
        assertTrue(((RadioButton) exam.findViewById(R.id.radioButton3)).isChecked());
        exam.nextButtonTapped(null);
        // Two taps on next from the first question land on the third without answering the second.
        exam.nextButtonTapped(null);
        assertEquals("3/30", counter(exam));

        ArrayList<Question> answered = finish(exam).getParcelableArrayListExtra("exam_arraylist");
        assertEquals(2, answered.get(0).getPickedAnswerIndex());
        // An unanswered question keeps a picked index of -1.
        assertEquals(-1, answered.get(1).getPickedAnswerIndex());
    }

    @Test
    public void withoutAutoMoveAPickStaysAndTheSpinnerJumps() {
        // The preference is written before the exam opens.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).writeAutoMoveToNext(false);
        ExamActivity exam = startExam().get();

        pick(exam, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With auto-move off, even a full second after a pick leaves the exam on its first
        // question.
        assertEquals("1/30", counter(exam));

        Spinner spinner = exam.findViewById(R.id.spinner);
        // Spinner positions are 0-based, so selection 6 jumps to question 7.
        spinner.setSelection(6);
        shadowOf(getMainLooper()).idle();
        assertEquals("7/30", counter(exam));
    }

    @Test
    public void aShortExamIgnoresSpinnerPicksBeyondItsLastQuestion() {
        // With ten signs questions seen, the exam draws 25 questions instead of 30.
        signsSeen(10);
        ExamActivity exam = startExam().get();
        assertEquals("1/25", counter(exam));

        ((Spinner) exam.findViewById(R.id.spinner)).setSelection(27);
        shadowOf(getMainLooper()).idle();
        exam.previousButtonTapped(null);
        exam.nextButtonTapped(null);
        // Reaching 2/25 after previous and next shows the spinner pick did not move the exam.
        assertEquals("2/25", counter(exam));
    }

    @Test
    public void anExamRecreatedBeforeItsQuestionsCameDrawsThemThen() {
        List<Runnable> held = new ArrayList<>();
        // The delegate holds back every disk IO task, so the Room reads the exam waits on cannot
        // finish before recreation.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                held.add(runnable);
            }
        });
        ActivityController<ExamActivity> controller = openExam();
        controller.recreate();
        // A null delegate restores the default executor, which then runs the held tasks for real.
        ArchTaskExecutor.getInstance().setDelegate(null);
        held.forEach(ArchTaskExecutor.getInstance()::executeOnDiskIO);

        // The recreated activity still draws its questions once the delayed reads complete.
        waitUntil("the first question", () -> counter(controller.get()).equals("1/30"));
        assertEquals(30, finish(controller.get()).getParcelableArrayListExtra("exam_arraylist").size());
        // The exams counter stands at 1, so holding the reads back and recreating the screen did
        // not count the exam twice.
        assertEquals(1, SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).readExamsCounter());
    }

    @Test
    public void backAsksTheFinishDialogAndTheExamSurvivesRecreation() {
        ActivityController<ExamActivity> controller = startExam();
        ExamActivity exam = controller.get();
        pick(exam, 1);
        // Picking on the first question and waiting 500 ms moves the exam to the second, whose
        // text is kept for comparison.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        String second = question(exam);

        exam.onBackPressed();
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The negative button closes the finish dialog and keeps the exam going.
        asked.getActionButton(DialogAction.NEGATIVE).performClick();

        exam.previousButtonTapped(null);
        controller.recreate();
        ExamActivity recreated = controller.get();
        // The looper is idled after recreation so the restored exam can redraw its question.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1/30", counter(recreated));
        // The first question's earlier pick, index 1, is restored as radioButton2 checked.
        assertTrue(((RadioButton) recreated.findViewById(R.id.radioButton2)).isChecked());
        recreated.nextButtonTapped(null);
        assertEquals(second, question(recreated));
        pick(recreated, 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("3/30", counter(recreated));
        ArrayList<Question> kept = finish(recreated).getParcelableArrayListExtra("exam_arraylist");
        assertEquals(30, kept.size());
        assertEquals(1, kept.get(0).getPickedAnswerIndex());
        assertEquals(3, kept.get(1).getPickedAnswerIndex());
        // Recreation kept both picks and the full 30 questions, and counted the exam once.
        assertEquals(1, SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).readExamsCounter());
    }

    @Test
    public void timeUpLeadsToTheResults() {
        ExamActivity exam = startExam().get();

        // Forty-one minutes runs past the full countdown, which stops at 00:00 and shows the
        // time-up dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(41));

        assertEquals("00:00", ((TextView) exam.findViewById(R.id.countDownTextView)).getText().toString());
        MaterialDialog timeUp = (MaterialDialog) ShadowDialog.getLatestDialog();
        timeUp.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ResultsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** An exam of six questions, the last unanswered, as the exam screen hands it on. */
    private static Intent resultsOfSixQuestions(int right, int wrong) {
        // Starting home comes before reading getAllQuestions below.
        startHome();
        // The list is new but holds the same Question objects as the application's list, so the
        // picks set below also appear in getAllQuestions.
        ArrayList<Question> questions = new ArrayList<>(MyApplication.getInstance().getAllQuestions().subList(14, 20));
        for (int i = 0; i < 6; i++) {
            Question question = questions.get(i);
            // The first right questions get the correct index, the next wrong get (correct + 1) %
            // 4, and the rest get -1. For right 3 and wrong 2, questions 0 to 2 are right, 3 and 4
            // are wrong, and 5 is unanswered.
            question.setPickedAnswerIndex(i < right ? question.getCorrectAnswerIndex() : i < right + wrong ? (question.getCorrectAnswerIndex() + 1) % 4 : -1);
        }
        return new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                .putExtra("exam_arraylist", questions).putExtra("save_room", true).putExtra("display_popuo", true);
    }

    @Test
    public void resultsCountTheAnswersSaveTheExamInAChainAndShowTheVerdict() {
        // Counter 1 gives the success fails dialog, while counter 3 further on gives the course
        // suggestion.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).writeExamsCounter(1);
        ResultsActivity results = follow(ResultsActivity.class, resultsOfSixQuestions(3, 2)).get();

        assertEquals("3 נכונות ", ((Button) results.findViewById(R.id.filterRightButton)).getText().toString());
        assertEquals("2 שגיאות ", ((Button) results.findViewById(R.id.filterWrongButton)).getText().toString());
        assertEquals("1 לא ענית ", ((Button) results.findViewById(R.id.filterNoButton)).getText().toString());
        // The right count is shown over 30 even though only six questions were passed in.
        assertEquals("3 / 30", ((TextView) results.findViewById(R.id.rightAnswersCountTextView)).getText().toString());
        // Three right, two wrong and one unanswered still pass.
        assertEquals("עברת", ((TextView) results.findViewById(R.id.resultTextView)).getText().toString());

        AlertDialog verdict = (AlertDialog) dialog(results, "success fails dialog").getDialog();
        assertEquals(1, rows("exam_table"));
        // All six questions go into the seen table, but only answered ones go into the wrong and
        // correct tables.
        assertEquals(6, rows("seen_table"));
        assertEquals(2, rows("wrong_table"));
        assertEquals(3, rows("correct_table"));
        List<ExamHistory>[] saved = new List[1];
        new ExamViewModel(RuntimeEnvironment.getApplication()).getAllExams().observeForever(exams -> saved[0] = exams);
        waitUntil("the saved exam", () -> saved[0] != null);
        assertEquals(6, saved[0].get(0).getQuestionsList().size());
        // The saved exam keeps the unanswered sixth question with its -1 pick.
        assertEquals(-1, saved[0].get(0).getQuestionsList().get(5).getPickedAnswerIndex());

        verdict.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivityNew.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourMissesPassAndFiveFail() {
        // Two right, three wrong and one unanswered make four misses and still pass, while one
        // right, four wrong and one unanswered make five misses and fail.
        ResultsActivity four = follow(ResultsActivity.class, resultsOfSixQuestions(2, 3)).get();
        assertEquals("עברת", ((TextView) four.findViewById(R.id.resultTextView)).getText().toString());
        ResultsActivity five = follow(ResultsActivity.class, resultsOfSixQuestions(1, 4)).get();
        assertEquals("נכשלת", ((TextView) five.findViewById(R.id.resultTextView)).getText().toString());
    }

    @Test
    public void everyThirdExamSuggestsTheCourseInstead() {
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).writeExamsCounter(3);
        ResultsActivity results = follow(ResultsActivity.class, resultsOfSixQuestions(3, 2)).get();

        AlertDialog suggest = (AlertDialog) dialog(results, "suggest dialog").getDialog();
        // When the course suggestion is shown, the verdict dialog is not shown.
        assertNull(results.getSupportFragmentManager().findFragmentByTag("success fails dialog"));

        suggest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent tab = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://driving-course.example/#/video_course_he", tab.getDataString());
    }

    @Test
    public void aTileShowsItsAnswersColouredAndTheDescription() {
        // Both flags set to false turn off saving and the popup, so only the tiles are checked.
        Intent intent = resultsOfSixQuestions(3, 2).putExtra("save_room", false).putExtra("display_popuo", false);
        ResultsActivity results = follow(ResultsActivity.class, intent).get();
        RecyclerView grid = results.findViewById(R.id.resultsRecyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());

        // Tile 3 is application question 17, which was given a wrong pick by
        // resultsOfSixQuestions.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        DialogFragment shown = dialog(results, "result dialog");
        Question wrong = MyApplication.getInstance().getAllQuestions().get(17);
        RadioGroup answers = shown.getView().findViewById(R.id.resultRadioGroup);
        int green = results.getColor(R.color.answer_green), red = results.getColor(R.color.answer_red);
        assertEquals(green, ((RadioButton) answers.getChildAt(wrong.getCorrectAnswerIndex())).getCurrentTextColor());
        assertEquals(red, ((RadioButton) answers.getChildAt(wrong.getPickedAnswerIndex())).getCurrentTextColor());
        shown.getView().findViewById(R.id.displayDescButton).performClick();
        // For this question the description button only shows a toast, so any toast is waited for.
        waitUntil("no description", () -> ShadowToast.getTextOfLatestToast() != null);
        shown.getView().findViewById(R.id.closeButton).performClick();

        // Tile 0 is a correctly answered question whose description loads into the dialog's text
        // view.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment first = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag("result dialog");
        first.getView().findViewById(R.id.displayDescButton).performClick();
        TextView description = first.getView().findViewById(R.id.descTextView);
        waitUntil("the description", () -> description.getText().length() > 0);
        assertEquals("לפי תקנות התעבורה יש לנסוע בצד ימין של הדרך.", description.getText().toString());
    }

    @Test
    public void restartOpensANewExamAndTheHomeItemReturnsHome() {
        // With save_room false nothing is written, so restarting and going home are checked alone.
        ResultsActivity results = follow(ResultsActivity.class, resultsOfSixQuestions(3, 2).putExtra("save_room", false)).get();

        results.findViewById(R.id.restartExamButton).performClick();
        assertEquals(ExamActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        shadowOf(results).clickMenuItem(R.id.action_home);
        assertEquals(MainActivityNew.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsTheSavedExamAndReopensItsResultsWithoutSaving() {
        ResultsActivity saved = follow(ResultsActivity.class, resultsOfSixQuestions(3, 2)).get();
        // This saving run shows the suggest dialog, and it is awaited so the exam is stored before
        // the history screen reads it.
        dialog(saved, "suggest dialog");

        ExamsHistoryActivity history = follow(ExamsHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamsHistoryActivity.class)).get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitUntil("the saved exam", () -> list.getAdapter().getItemCount() == 1);
        shadowOf(getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("עברת", ((TextView) row.findViewById(R.id.examResultTextView)).getText().toString());
        // The history row repeats the verdict and the three counts of the saved exam.
        assertEquals("3 נכונות, 2 שגיאות, 1 לא ענית", ((TextView) row.findViewById(R.id.examCountsTextView)).getText().toString());

        row.performClick();
        ResultsActivity reopened = follow(ResultsActivity.class, nextStartedActivity()).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 / 30", ((TextView) reopened.findViewById(R.id.rightAnswersCountTextView)).getText().toString());
        // Reopened from history, the results show no verdict dialog.
        assertNull(reopened.getSupportFragmentManager().findFragmentByTag("success fails dialog"));
        // The exam table still holds one row, so reopening did not save the exam again.
        assertEquals(1, rows("exam_table"));
    }

    @Test
    public void anEmptyHistorySaysSo() {
        ExamsHistoryActivity history = follow(ExamsHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamsHistoryActivity.class)).get();
        TextView none = history.findViewById(R.id.noResultsTextView);
        waitUntil("no results", () -> none.getVisibility() == View.VISIBLE);
        // An empty history shows the no results text and hides the progress bar.
        assertEquals(View.GONE, history.findViewById(R.id.progressBar).getVisibility());
    }
}
