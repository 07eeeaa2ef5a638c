/*
 * Shows the outcome of a finished driving-theory style exam whose questions arrive as a parcelable
 * list in the launching intent. The questions are split into unanswered, right and wrong lists;
 * those lists drive the filter-button counts, the pass or fail verdict and the three-column
 * results grid. When the "save_room" extra is set, the exam, the seen ids, the wrong and the right
 * questions are written to Room one after another, each insert started from the previous one's
 * callback. A success/fail or suggest-course dialog follows. Listener methods handle restart,
 * home, opening the online course and question details.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.adapters.ResultRecyclerAdapter;
import ralnonor.il.co.atarderech.fragments.QuestionResultDialog;
import ralnonor.il.co.atarderech.fragments.popups.LaunchCourseDialog;
import ralnonor.il.co.atarderech.fragments.popups.SuccessFailDialog;
import ralnonor.il.co.atarderech.fragments.popups.SuggestCourseDialog;
import ralnonor.il.co.atarderech.helpers.FirSingleton;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectInserted;
import ralnonor.il.co.atarderech.model.async_listeners.IExamInserted;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenInserted;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongInserted;
import ralnonor.il.co.atarderech.model.enums.AnswerType;
import ralnonor.il.co.atarderech.room.SeenQuestions.SeenViewModel;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.room.exams.ExamViewModel;
import ralnonor.il.co.atarderech.room.wrong.WrongViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;
import ralnonor.il.co.atarderech.utils.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the listener for the results adapter, the success/fail and suggest-course dialogs, the
 * question-detail dialog and its own restart button, so every callback from those components lands
 * in this activity.
 */
public class ResultsActivity extends AppCompatActivity implements ResultRecyclerAdapter.IResultListener,
        SuccessFailDialog.OnSuccessFailDialog, View.OnClickListener, SuggestCourseDialog.OnSuggestCource,
        QuestionResultDialog.OnGoToPackages{

//region Variable Declaration
    private static final String TAG = "ResultsActivity";
    /**
     * Layouts that hold the summary and the grid; reloadRecyclerAdapter makes them visible.
     */
    private LinearLayout topll, secondll;
    private RecyclerView resultsRecyclerView;

    private Button filterNoButton,
            filterWrongButton,
            filterRightButton,restartExamButton;

    private TextView rightAnswersCountTextView, resultTextView;
    private ProgressBar progressBar;

    /**
     * Built in onCreate on the examLocalQuestionsArrayList instance itself, so filling that list
     * and calling notifyDataSetChanged is how the grid gets its data.
     */
    private ResultRecyclerAdapter adapter = null;
    private WrongViewModel wrongViewModel;
    private CorrectViewModel correctViewModel;
    private SeenViewModel seenViewModel;
    private ExamViewModel examViewModel;
    private ConnectionDetector cd;

    /**
     * Read from the "save_room" extra; it decides both whether results are written to Room and
     * whether back clears the task.
     */
    private boolean saveData;

    /**
     * examLocalQuestionsArrayList holds every exam question in exam order; loadResults copies each
     * of them into exactly one of the other three lists.
     */
    private ArrayList<Question> examLocalQuestionsArrayList = new ArrayList<>(),
            wrongQuestionsArrayList = new ArrayList<>(),
            rightQuestionsArrayList = new ArrayList<>(),
            noQuestionsArrayList = new ArrayList<>();

    /**
     * displayPopup starts true, but onCreate overwrites it from the extras, where a missing key
     * reads as false.
     */
    private boolean displayPopup = true, savingResults = true;
//endregion

//region Activity life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(ResultsActivity.this);

        examViewModel = ViewModelProviders.of(ResultsActivity.this).get(ExamViewModel.class);
        seenViewModel = ViewModelProviders.of(ResultsActivity.this).get(SeenViewModel.class);
        wrongViewModel = ViewModelProviders.of(ResultsActivity.this).get(WrongViewModel.class);
        correctViewModel = ViewModelProviders.of(ResultsActivity.this).get(CorrectViewModel.class);

        progressBar = findViewById(R.id.progressBar);
        topll = findViewById(R.id.topll);
        secondll = findViewById(R.id.secondll);

        restartExamButton = findViewById(R.id.restartExamButton);
        restartExamButton.setOnClickListener(this);
        resultTextView = findViewById(R.id.resultTextView);

        rightAnswersCountTextView = findViewById(R.id.rightAnswersCountTextView);

        filterRightButton = findViewById(R.id.filterRightButton);
        filterWrongButton = findViewById(R.id.filterWrongButton);
        filterNoButton = findViewById(R.id.filterNoButton);

        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);
        resultsRecyclerView.setHasFixedSize(true);
        // Three columns, so 30 questions fill ten rows.
        resultsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter gets the list while it is still empty; the questions are added below and
        // shown once reloadRecyclerAdapter notifies the adapter.
        adapter = new ResultRecyclerAdapter(examLocalQuestionsArrayList, this, ResultsActivity.this);
        resultsRecyclerView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        // With no extras the activity stops here: nothing is classified, counts and verdict stay
        // as in the layout, and no popup appears.
        if (bundle == null) return;
        saveData = bundle.getBoolean("save_room");
        // The key is read as spelled; if the sender omits it, popups are turned off.
        displayPopup = bundle.getBoolean("display_popuo");
        ArrayList<Question> temp = bundle.getParcelableArrayList("exam_arraylist");
        // A missing question list also ends setup before loadResults, leaving the grid empty.
        if (temp == null) return;
        // Copies into the adapter's list rather than replacing it, so the adapter keeps seeing the
        // same instance.
        examLocalQuestionsArrayList.addAll(temp);

        loadResults();
    }

    @Override
    public void onClick(View v) {
        // Only the restart button is registered with this listener, so other views never reach
        // here.
        if (v.getId()==R.id.restartExamButton){
            onRestartButtonTapped();
        }

    }

    @Override
    public void onBackPressed() {
        // After a saved exam, back starts the home screen in a new task and clears the old one, so
        // the finished exam is no longer on the back stack; otherwise back behaves normally.
        if (saveData) {
            Intent homeIntent = new Intent(this, MainActivityNew.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        } else {
            super.onBackPressed();
        }
    }
//endregion


    private void loadResults() {
        // A picked index of -1 marks an unanswered question; otherwise equal picked and correct
        // indexes mean right, e.g. picked 2 and correct 2, and any other pair means wrong, e.g.
        // picked 0 and correct 3. Unanswered questions keep whatever answer type they already had.
        for (int i = 0; i < examLocalQuestionsArrayList.size(); i++) {
            if (examLocalQuestionsArrayList.get(i).getPickedAnswerIndex() == -1) {
                noQuestionsArrayList.add(examLocalQuestionsArrayList.get(i));
            } else if (examLocalQuestionsArrayList.get(i).getPickedAnswerIndex() ==
                    examLocalQuestionsArrayList.get(i).getCorrectAnswerIndex()) {
                examLocalQuestionsArrayList.get(i).setAnswerType(AnswerType.RIGHT_ANSWER);
                rightQuestionsArrayList.add(examLocalQuestionsArrayList.get(i));
            } else if (examLocalQuestionsArrayList.get(i).getPickedAnswerIndex() !=
                    examLocalQuestionsArrayList.get(i).getCorrectAnswerIndex()) {
                examLocalQuestionsArrayList.get(i).setAnswerType(AnswerType.WRONG_ANSWER);
                wrongQuestionsArrayList.add(examLocalQuestionsArrayList.get(i));
            }
        }
        // Runs only after all three lists are filled, because the counts, the verdict and the
        // saved history are all read from them.
        saveEverythingToRoom(saveData);
    }

//region Room Database

    private void saveEverythingToRoom(boolean save) {
        //update results bar
        displayResults();
        //update recyclerView UI and visibility
        reloadRecyclerAdapter();

        // Saving keeps the progress bar up until the last insert callback; without saving it is
        // hidden and the popup is shown at once.
        if (save) {
            saveTheExam();
        } else {
            savingResults = false;
            progressBar.setVisibility(View.GONE);
            displayThePopup();
        }
    }

    /**
     * Reads only the list sizes, so it must run after loadResults; the denominator is written as a
     * fixed 30 whatever the list length.
     */
    private void displayResults() {
        int rightQuestionsCount = rightQuestionsArrayList.size();
        int notPickedCount = noQuestionsArrayList.size();
        int wrongQuestionsCount = wrongQuestionsArrayList.size();

        filterNoButton.setText(notPickedCount + " לא ענית ");
        filterRightButton.setText(rightQuestionsCount + " נכונות ");
        filterWrongButton.setText(wrongQuestionsCount + " שגיאות ");
        rightAnswersCountTextView.setText(String.valueOf(rightQuestionsCount)+" / 30");

        // Unanswered questions count as mistakes: 3 wrong plus 2 unanswered gives 5 and fails,
        // while 2 plus 2 gives 4 and passes.
        if ((wrongQuestionsCount + notPickedCount) > 4) {
            resultTextView.setText(getString(R.string.fail));
            resultTextView.setTextColor(getResources().getColor(R.color.answer_red));
        } else {
            resultTextView.setText(getString(R.string.success));
            resultTextView.setTextColor(getResources().getColor(R.color.answer_green));
        }
    }

    /**
     * Each insert starts inside the previous one's callback: the exam history first, then the seen
     * ids, then the wrong, then the correct questions. Only the last callback hides the progress
     * bar and opens the popup, so if any step never calls back, the activity stays in its saving
     * state.
     */
    private void saveTheExam() {
        if (examLocalQuestionsArrayList != null) {
            if (examLocalQuestionsArrayList.size() > 0) {
                // exam inserted callback
                IExamInserted examInsertedListener = new IExamInserted() {

                    @Override
                    public void onExamInserted() {
                        Log.i(TAG, "exam saved");

                        // seen inserted callback
                        ISeenInserted seenInsertedListener = new ISeenInserted() {
                            @Override
                            public void onSeenInserted() {
                                Log.i(TAG, "seen saved");

                                // wrong inserted callback
                                IWrongInserted wrongInsertedListener = new IWrongInserted() {
                                    @Override
                                    public void onWrongInserted() {
                                        Log.i(TAG, "wrong saved");

                                        // correct inserted callback
                                        ICorrectInserted correctInsertedListener = new ICorrectInserted() {
                                            @Override
                                            public void onCorrectInserted() {
                                                Log.i(TAG, "correct saved");

                                                //data saved to room, remove progress bar
                                                savingResults = false;
                                                progressBar.setVisibility(View.GONE);
                                                // When popups are off, the chain ends after hiding
                                                // the progress bar.
                                                if (!displayPopup)
                                                    return;

                                                displayThePopup();
                                            }
                                        };

                                        // start inserting correct answers to room
                                        ArrayList<CorrectQuestions> correctTemp = new ArrayList<>();
                                        // Correct and wrong rows store the question id with its
                                        // category, while seen rows store only the id.
                                        for (Question question : rightQuestionsArrayList) {
                                            CorrectQuestions cq = new CorrectQuestions
                                                    (question.getQid(), question.getCategory());
                                            correctTemp.add(cq);
                                        }
                                        CorrectQuestions[] correctQuestions =
                                                correctTemp.toArray(new CorrectQuestions[correctTemp.size()]);
                                        // An empty array is still passed through, so the chain
                                        // reaches onCorrectInserted even when no answer was right,
                                        // as long as the view model calls back.
                                        correctViewModel.insertCorrectQuestions(correctInsertedListener, correctQuestions);
                                    }
                                };

                                // start inserting wrong questions to room
                                ArrayList<WrongQuestions> wrongTemp = new ArrayList<>();
                                for (Question question : wrongQuestionsArrayList) {
                                    WrongQuestions wq = new WrongQuestions
                                            (question.getQid(), question.getCategory());
                                    wrongTemp.add(wq);
                                }
                                WrongQuestions[] wrongQuestions =
                                        wrongTemp.toArray(new WrongQuestions[wrongTemp.size()]);
                                wrongViewModel.insertWrongQuestion(wrongInsertedListener, wrongQuestions);
                            }
                        };

                        // start inserting seen question ids to room
                        ArrayList<SeenQuestions> seenTemp = new ArrayList<>();
                        // Seen rows come from every exam question, unanswered ones included.
                        for (Question question : examLocalQuestionsArrayList) {
                            SeenQuestions sq = new SeenQuestions(question.getQid());
                            seenTemp.add(sq);
                        }
                        SeenQuestions[] seenQuestions =
                                seenTemp.toArray(new SeenQuestions[seenTemp.size()]);
                        seenViewModel.insertSeenQuestions(seenInsertedListener, seenQuestions);

                    }
                };

                // The stored verdict is the text already on resultTextView, which is why
                // displayResults has to run before this method.
                ExamHistory examHistory = new ExamHistory(examLocalQuestionsArrayList, Utility.getCurrentTimestamp(),
                        resultTextView.getText().toString(), noQuestionsArrayList.size(),
                        wrongQuestionsArrayList.size(), rightQuestionsArrayList.size());
                examViewModel.insertExam(examInsertedListener, examHistory);
            } else {
                // An exam without questions has nothing to save: it ends as the non-saving path
                // does.
                savingResults = false;
                // An empty question list skips every insert and ends the same way as the
                // non-saving path.
                progressBar.setVisibility(View.GONE);
                displayThePopup();
            }
        }

        else
            savingResults = false;
    }

    private void displayThePopup() {
        if (!displayPopup)
            return;

        // The exam counter is read from shared preferences; when it divides by 3, 0 included, the
        // suggest-course dialog replaces the result dialog, e.g. a count of 6 suggests the course
        // and 7 shows pass or fail.
        int examCount = SharedPreferenceManager.getInstance(ResultsActivity.this).readExamsCounter();
        if (examCount % 3 != 0) {
            int wrongCount = wrongQuestionsArrayList.size();
            int passAnswers = noQuestionsArrayList.size() + wrongCount;
            // The pass test repeats the rule in displayResults, so 4 mistakes in total still
            // passes.
            boolean success = passAnswers <= 4;
            // The dialog receives only the wrong count, not unanswered questions, along with the
            // verdict.
            SuccessFailDialog.newInstance(wrongCount, success).show(getSupportFragmentManager(), "success fails dialog");
        } else {
            new SuggestCourseDialog().show(getSupportFragmentManager(), "suggest dialog");
        }
    }
//endregion

    private void reloadRecyclerAdapter() {
        topll.setVisibility(View.VISIBLE);
        secondll.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResultTappedListener(int i) {
        // The adapter shares the full question list, so the tapped grid position indexes straight
        // into it.
        QuestionResultDialog.newInstance(examLocalQuestionsArrayList.get(i))
                .show(getSupportFragmentManager(), getString(R.string.result_dialog));
    }


    //region Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow goes through onBackPressed so it follows the same saved-exam rule;
        // every item returns true as handled.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                launchHomeScreen();
                break;
        }

        return true;
    }

    private void launchHomeScreen() {
        Intent homeIntent = new Intent(this, MainActivityNew.class);
        // Clears activities above an existing home screen and then finishes this one, so the
        // results screen is not left behind.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    //endregion

    @Override
    public void onRestartButtonTapped() {
        Log.i(TAG, "onRestartButtonTapped: ");
        Intent activityExam = new Intent(this, ExamActivity.class);
        // Starts a new exam and finishes this screen, so back from the new exam does not return to
        // these results.
        activityExam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activityExam);
        finish();
    }


    @Override
    public void onBackHomeTapped() {
        launchHomeScreen();
    }

    @Override
    public void onDisplayCource() {
        // Without a connection the user gets a warning toast and no Firestore request is made.
        if (!cd.isConnectingToInternet()){
            Toasty.warning(ResultsActivity.this, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
            return;
        }

        // Reads the "urlString" field of the "url" document in the video-course collection and
        // opens it in a custom tab; a failed task or a null result shows an error toast, and a
        // missing field does nothing.
        FirSingleton.getInstance().mVideoCourse.document("url").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull @NotNull Task<DocumentSnapshot> task) {

                if (task.isSuccessful() && task.getResult()!=null){
                    // A NullPointerException while reading the field or opening the tab is turned
                    // into the same error toast.
                    try {
                        String urlC = task.getResult().getString("urlString");
                        if (urlC!=null){
                            MyDataService.getInstance(ResultsActivity.this).openInCustomTabs(urlC);
                        }
                    } catch (NullPointerException e) {
                        Toasty.warning(ResultsActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toasty.warning(ResultsActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onSpeakerTapped() {
        // The speaker action opens the launch-course dialog, which can in turn call
        // onDisplayCource.
        new LaunchCourseDialog().show(getSupportFragmentManager(), "launch course dialog");
    }

}
