/*
 * Replays the questions the user answered wrong, so they can try them again, and moves each one
 * they now get right from the stored wrong answers to the correct ones. A LiveData list of stored
 * wrong answers is matched by id against the app's full question list, building two parallel lists
 * whose positions stay aligned. Next and previous buttons walk a counter over those lists. Each
 * pick is saved on the Question object itself, which is how revisiting a question restores its
 * pick and how leaving the screen finds what to move. A correct pick locks the answers and, for
 * Hebrew users, offers an explanation fetched from Firestore, while course dialogs are offered on
 * every fifth question going forward and from the speaker buttons.
 */
package ralnonor.il.co.atarderech.activities;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.fragments.popups.LaunchCourseDialog;
import ralnonor.il.co.atarderech.fragments.popups.SuggestCourseDialog;
import ralnonor.il.co.atarderech.helpers.FirSingleton;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.QuestionDescription;
import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.room.wrong.WrongViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;
import ralnonor.il.co.atarderech.utils.Utility;

import dmax.dialog.SpotsDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives checked changes from all four answer buttons, clicks from the description and speaker
 * buttons, and the course request from SuggestCourseDialog through OnSuggestCource.
 */
public class WrongAnswersActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        SuggestCourseDialog.OnSuggestCource {

    private static final String TAG = "WrongAnswersActivity";

    /**
     * Questions being replayed. Index i here and index i in wrongAnswersForDeletion always refer
     * to the same stored wrong answer, because both lists are only appended together, and
     * onBackPressed relies on that.
     */
    private ArrayList<Question> arrayList = new ArrayList<>();
    private String currentUserLanguage;
    private AlertDialog progressDialog;
    private int deviceWidth = 0;
    private boolean autoChecked = false;
    /**
     * True while a description request is pending; onBackPressed returns early while it is set.
     */
    private boolean isLoadingDescription = false;
    private ConnectionDetector cd;

    private int questionCountTotal;
    /**
     * Position of the shown question; -1 means none is shown yet, so the first showNextQuestion
     * call lands on index 0.
     */
    private int questionCounter = -1;

    private boolean autoMove;
    private NestedScrollView nestedScrollView;
    private LinearLayout buttonsll;
    private RelativeLayout containerrl;
    private TextView questionTextView;
    private TextView questionCounterTextView;
    private ImageView imageView;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private Question currentQuestion;
    /**
     * Stored rows matched to arrayList; only these rows can be moved to the correct store on back
     * press.
     */
    private ArrayList<WrongQuestions> wrongAnswersForDeletion = new ArrayList<>();

    private CorrectViewModel correctViewModel;
    private WrongViewModel wrongViewModel;
    private Button nextQuestionButton;
    private Button previousQuestionButton;
    private String currentQuestionDescription = "";
    private Button displayDescButton;
    private ProgressBar progressBar;
    private TextView descTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_answers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Used only by onDisplayCource, to refuse the video course request when offline.
        cd = new ConnectionDetector(this);

        correctViewModel = ViewModelProviders.of(this).get(CorrectViewModel.class);
        wrongViewModel = ViewModelProviders.of(this).get(WrongViewModel.class);

        nextQuestionButton = findViewById(R.id.nextQuestionButton);
        previousQuestionButton = findViewById(R.id.previousQuestionButton);
        progressBar = findViewById(R.id.progressBar);
        displayDescButton = findViewById(R.id.displayDescButton);
        descTextView = findViewById(R.id.descTextView);
        displayDescButton.setOnClickListener(this);
        buttonsll = findViewById(R.id.buttonsll);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        containerrl = findViewById(R.id.containerrl);
        questionTextView = findViewById(R.id.questionTextView);
        questionCounterTextView = findViewById(R.id.questionCounterTextView);
        imageView = findViewById(R.id.imageView);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton4 = findViewById(R.id.radioButton4);
        ImageButton groupSpeaker = findViewById(R.id.groupSpeaker);
        ImageButton examQuestionSpeaker = findViewById(R.id.examQuestionSpeaker);
        examQuestionSpeaker.setOnClickListener(this);
        groupSpeaker.setOnClickListener(this);
        // All four answers share one listener, which works out the answer from the button's
        // position in radioGroup.
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        radioButton3.setOnCheckedChangeListener(this);
        radioButton4.setOnCheckedChangeListener(this);

        currentUserLanguage = SharedPreferenceManager.getInstance(this).readCurrentLanguage();

        // Created before the wrong answers are observed, since generateWrongQuestions,
        // onBackPressed and onDestroy all use it without a null check.
        instantiateProgressDialog();
        // Hebrew and Arabic lay the question out right to left; any other language key gets left
        // to right.
        if (currentUserLanguage.equals(Language_Type.Hebrew.getKey()) || currentUserLanguage.equals(Language_Type.Arabic.getKey()))
            containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        autoMove = SharedPreferenceManager.getInstance(this).readAutoMoveToNext();

        // The screen width in pixels becomes the width Glide resizes each question image to.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        deviceWidth = size.x;

        loadWrongQuestions();

    }

    /**
     * Each non-empty emission appends its matched answers to wrongAnswersForDeletion and arrayList.
     */
    private void loadWrongQuestions() {

        // With this activity as owner, emissions are delivered only while it is started, and the
        // observer is dropped when it is destroyed.
        wrongViewModel.getAllWrongQuestions().observe(this, new Observer<List<WrongQuestions>>() {
            @Override
            public void onChanged(@Nullable List<WrongQuestions> wrongQuestions) {

                if (wrongQuestions != null && wrongQuestions.size() != 0) {
                    generateWrongQuestions(wrongQuestions);
                } else {
                    // With nothing stored, the counter view shows the no-results text and both the
                    // question and the buttons are hidden.
                    questionCounterTextView.setText(getResources().getString(R.string.no_results_found));
                    nestedScrollView.setVisibility(View.GONE);
                    buttonsll.setVisibility(View.GONE);
                }

            }
        });
    }

    private void generateWrongQuestions(List<WrongQuestions> wrongQuestions) {
        progressDialog.show();

        // Keeps the order of the stored wrong answers; an id with no matching question is skipped
        // in both lists, so they stay in step, and the first match wins.
        for (WrongQuestions question : wrongQuestions) {
            for (Question questionTmp : MyApplication.getInstance().getAllQuestions()) {
                if(questionTmp.getQid().equals(question.getQuestionId())){
                    wrongAnswersForDeletion.add(question);
                    arrayList.add(questionTmp);
                    break;
                }
            }
        }
        progressDialog.dismiss();
        // The total counts only matched questions. For three stored answers of which two match,
        // the total is 2 and the first call shows 1/2. If none match, the total is 0 and
        // showNextQuestion shows nothing, because -1 < -1 fails.
        questionCountTotal = arrayList.size();
        showNextQuestion();

    }
    /**
     * Resets text color by child position, so the group's first four children must be RadioButtons
     * or the casts fail.
     */
    private void setRadioButtonsTextBlack() {
        ((RadioButton) radioGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) radioGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) radioGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) radioGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.black));
    }
    private void enableRadioButtons() {
        radioButton1.setEnabled(true);
        radioButton2.setEnabled(true);
        radioButton3.setEnabled(true);
        radioButton4.setEnabled(true);
    }

    private void disableRadioButtons() {
        radioButton1.setEnabled(false);
        radioButton2.setEnabled(false);
        radioButton3.setEnabled(false);
        radioButton4.setEnabled(false);
    }

    /**
     * Advances one question and redraws it from its saved state. On the last question (counter 2
     * of a total of 3, since 2 < 2 fails) it only hides the explanation views.
     */
    private void showNextQuestion() {
        Log.i(TAG, "showNextQuestion: called");
        displayDescButton.setVisibility(View.GONE);
        descTextView.setVisibility(View.GONE);
        if (questionCounter < questionCountTotal - 1) {
            questionCounter++;
            // Colors and enabled state left by the previous question are reset first, because the
            // restore below only touches the picked answer.
            setRadioButtonsTextBlack();
            enableRadioButtons();
            currentQuestion = arrayList.get(questionCounter);
            int pickedIndex = currentQuestion.getPickedAnswerIndex();
            if (pickedIndex != -1) {
                autoChecked = true;
                RadioButton answer = ((RadioButton) radioGroup.getChildAt(pickedIndex));
                // Checking in code fires onCheckedChanged, which records the same index again. If
                // that button was already checked, though, no callback fires, so the coloring
                // below is also done here.
                answer.setChecked(true);
                if (pickedIndex == currentQuestion.getCorrectAnswerIndex()) {
                    ((RadioButton) radioGroup.getChildAt(pickedIndex)).setTextColor(getResources().getColor(R.color.answer_green));
                    disableRadioButtons();
                    if (SharedPreferenceManager.getInstance(this).readCurrentLanguage()
                            .equals(Language_Type.Hebrew.getKey())) {
                        displayDescButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                    ((RadioButton) radioGroup.getChildAt(pickedIndex)).setTextColor(getResources().getColor(R.color.answer_red));
            }
            else{
                Log.i(TAG, "clear check: ");
                // Unchecking fires onCheckedChanged with false, which it ignores, so no pick is
                // recorded.
                radioGroup.clearCheck();

            }
            questionTextView.setText(currentQuestion.getTitle());

            radioButton1.setText(currentQuestion.getAnswer1());
            radioButton2.setText(currentQuestion.getAnswer2());
            radioButton3.setText(currentQuestion.getAnswer3());
            radioButton4.setText(currentQuestion.getAnswer4());
            // Shown one-based: counter 0 of a total of 4 reads 1/4.
            questionCounterTextView.setText((questionCounter + 1) + "/" + questionCountTotal);

            // An empty image URL hides the image view instead of loading anything.
            if (currentQuestion.getImageUrl().equals(""))
                imageView.setVisibility(View.GONE);
            else {
                RequestOptions requestOptions = new RequestOptions().override(deviceWidth, 150);

                String imageURL = currentQuestion.getImageUrl();
                // Keeps the characters from index 24 onward and passes them to
                // Utility.getImageUrl. Glide loads the resulting address resized to the screen
                // width by 150 pixels.
                String imageName = imageURL.substring(24);
                // Load the image using Glide

                Glide.with(this)
                        .load(Utility.getImageUrl(imageName))
                        .apply(requestOptions)
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            // Suggests the course at counters 5, 10, 15 and so on, that is on the 6th, 11th and
            // 16th question, each time one is reached going forward.
            if (questionCounter != 0)
                if (questionCounter % 5 == 0) {
                    SuggestCourseDialog suggestCourseDialog = new SuggestCourseDialog();
                    suggestCourseDialog.show(getSupportFragmentManager(), "suggest dialog");

                }

        }



    }

    /**
     * Steps back one question and redraws it the same way as showNextQuestion. At counter 0 it
     * only hides the explanation views, and it never offers the course dialog.
     */
    private void showPreviousQuestion() {
        Log.i(TAG, "showPreviousQuestion: called");
        Log.i(TAG, "counter before: " + questionCounter);


        displayDescButton.setVisibility(View.GONE);
        descTextView.setVisibility(View.GONE);

        if (questionCounter > 0) {
            questionCounter--;
            setRadioButtonsTextBlack();
            enableRadioButtons();
            currentQuestion = arrayList.get(questionCounter);
            int pickedIndex = currentQuestion.getPickedAnswerIndex();
            if (pickedIndex != -1) {
                autoChecked = true;
                RadioButton answer = ((RadioButton) radioGroup.getChildAt(pickedIndex));
                answer.setChecked(true);
                if (pickedIndex == currentQuestion.getCorrectAnswerIndex()) {
                    ((RadioButton) radioGroup.getChildAt(pickedIndex))
                            .setTextColor(getResources().getColor(R.color.answer_green));
                    disableRadioButtons();
                    if (SharedPreferenceManager.getInstance(this).readCurrentLanguage()
                            .equals(Language_Type.Hebrew.getKey())) {
                        displayDescButton.setVisibility(View.VISIBLE);
                    }

                }
                else
                    ((RadioButton) radioGroup.getChildAt(pickedIndex))
                            .setTextColor(getResources().getColor(R.color.answer_red));
            }
            else{
                radioGroup.clearCheck();

            }
            Log.i(TAG, "counter after: " + questionCounter);

            questionTextView.setText(currentQuestion.getTitle());

            radioButton1.setText(currentQuestion.getAnswer1());
            radioButton2.setText(currentQuestion.getAnswer2());
            radioButton3.setText(currentQuestion.getAnswer3());
            radioButton4.setText(currentQuestion.getAnswer4());
            questionCounterTextView.setText((questionCounter + 1) + "/" + questionCountTotal);

            if (currentQuestion.getImageUrl().equals(""))
                imageView.setVisibility(View.GONE);
            else {
                RequestOptions requestOptions = new RequestOptions().override(deviceWidth, 150);

                String imageURL = currentQuestion.getImageUrl();
                String imageName = imageURL.substring(24);
                // Load the image using Glide

                Glide.with(this)
                        .load(Utility.getImageUrl(imageName))
                        .apply(requestOptions)
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

        }



    }

    public void nextButtonTapped(View view) {

        showNextQuestion();
    }

    public void previousButtonTapped(View view) {

        showPreviousQuestion();
    }

    private void instantiateProgressDialog() {
        // Not cancelable, so the user cannot dismiss the wait dialog; only code or onDestroy
        // closes it.
        progressDialog = new SpotsDialog.Builder()
                .setContext(this)
                .setMessage(R.string.please_wait)
                .setCancelable(false)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onBackPressed shows this dialog and never dismisses it, so closing it here keeps it from
        // outliving the activity window.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Position in radioGroup, 0 to 3, is the answer index that is stored and compared with
        // getCorrectAnswerIndex.
        int childIndex = radioGroup.indexOfChild(buttonView);
        // Unchecks, whether from clearCheck or from another button becoming checked, are ignored.
        if (isChecked) {
            Log.i(TAG, "onCheckedChanged: " + childIndex);
            // Covers checks that arrive before any question is shown.
            if (currentQuestion == null)
                return;
            // The pick is stored on the shared Question object, so it survives navigation and is
            // what onBackPressed later compares.
            currentQuestion.setPickedAnswerIndex(childIndex);
            // A correct pick locks all four answers and turns green, offering the explanation only
            // for Hebrew. A wrong pick turns red but leaves the answers enabled, and its red text
            // stays until the question is redrawn, even after another answer is picked.
            if (childIndex == currentQuestion.getCorrectAnswerIndex()) {
                disableRadioButtons();
                ((RadioButton) radioGroup.getChildAt(childIndex))
                        .setTextColor(getResources().getColor(R.color.answer_green));
                if (SharedPreferenceManager.getInstance(this).readCurrentLanguage()
                        .equals(Language_Type.Hebrew.getKey())) {
                    displayDescButton.setVisibility(View.VISIBLE);
                }

            } else {
                ((RadioButton) radioGroup.getChildAt(childIndex))
                        .setTextColor(getResources().getColor(R.color.answer_red));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it saves results the same way; every
        // item is reported as handled.
        if (id == android.R.id.home) {

            onBackPressed();

        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Ignored while a description request is pending; either end of that request clears the
        // flag.
        if (isLoadingDescription)
            return;
        progressDialog.show();
        ArrayList<Integer> indexesToDelete = new ArrayList<>();
        // Collects positions whose stored pick equals the correct answer. With correct indices 2,
        // 0, 1 and picks 2, -1, 3, only position 0 is collected.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPickedAnswerIndex() == arrayList.get(i).getCorrectAnswerIndex()) {
                indexesToDelete.add(i);
            }
        }
        if (indexesToDelete.size() > 0) {
            for (Integer indexToDelete : indexesToDelete) {
                if(wrongAnswersForDeletion.get(indexToDelete) != null) {
                    WrongQuestions question = wrongAnswersForDeletion.get(indexToDelete);
                    // The position maps to the matching stored row because both lists were filled
                    // together. The row is recorded as correct with its id and category, then
                    // deleted from the wrong store.
                    correctViewModel.insertCorrectQuestions(null, new CorrectQuestions(question.getQuestionId(), question.getQuestionCategory()));
                    wrongViewModel.deleteWrongQuestion(question);
                }
            }

            // Both branches finish the same way; the wait dialog shown above is closed in
            // onDestroy.
            super.onBackPressed();
        } else {

            super.onBackPressed();



        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.displayDescButton) {
            // Navigation and this button stay locked until downloadDescription ends, either in its
            // success branch or in displayErrorDisplayDesc; the answers, locked by the correct
            // pick, stay locked after it.
            isLoadingDescription = true;
            progressBar.setVisibility(View.VISIBLE);
            nextQuestionButton.setEnabled(false);
            previousQuestionButton.setEnabled(false);
            displayDescButton.setEnabled(false);
            disableRadioButtons();
            downloadDescription();
        } else if (v.getId() == R.id.examQuestionSpeaker || v.getId() == R.id.groupSpeaker) {
            // Both speaker buttons open LaunchCourseDialog.
            LaunchCourseDialog launchCourseDialog = new LaunchCourseDialog();
            launchCourseDialog.show(getSupportFragmentManager(), "launch course dialog");
        }
    }

    /**
     * Fetches the explanation for the current question from the descriptions collection, using the
     * question id as the document key.
     */
    private void downloadDescription() {
        if (currentQuestion == null) {
            displayErrorDisplayDesc();
            return;
        }
        String questionID = currentQuestion.getQid();

        DocumentReference docRef = FirSingleton.getInstance().mDescriptions.document(questionID);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A description is shown only if the task succeeded, the document exists, it maps
                // to QuestionDescription and its text is non-empty; every other outcome goes to
                // displayErrorDisplayDesc.
                if (task.isSuccessful()) {
                    if (task.getResult().exists()) {

                        QuestionDescription description = task.getResult().toObject(QuestionDescription.class);
                        if (description != null) {
                            if (!description.getDescription().equals("")) {
                                descTextView.setText(description.getDescription());
                                descTextView.setVisibility(View.VISIBLE);
                                // Success undoes the same locks that displayErrorDisplayDesc
                                // undoes, so the two paths must be kept in step.
                                nextQuestionButton.setEnabled(true);
                                previousQuestionButton.setEnabled(true);
                                displayDescButton.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                                isLoadingDescription = false;

                            } else
                                displayErrorDisplayDesc();
                        } else {
                            displayErrorDisplayDesc();
                        }

                    } else {
                        displayErrorDisplayDesc();
                    }

                } else {
                    Log.i(TAG, "error: " + task.getException().getMessage());
                    displayErrorDisplayDesc();
                }
            }
        });
    }

    /**
     * Every failure path ends here and must undo all the locks set in onClick, including the
     * back-press guard; the answers stay locked, as the correct pick that offered the button left
     * them.
     */
    private void displayErrorDisplayDesc() {
        // Uses the application context rather than this activity for the warning toast.
        Toasty.warning(MyApplication.getAppContext(), "לא קיים הסבר לשאלה כרגע, נסה שנית מאוחר יותר ", Toast.LENGTH_LONG).show();
        displayDescButton.setEnabled(true);
        nextQuestionButton.setEnabled(true);
        previousQuestionButton.setEnabled(true);
        isLoadingDescription = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDisplayCource() {
        if(!cd.isConnectingToInternet()) {
            Toasty.warning(this, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
            return;
        }

        DocumentReference docRef = FirSingleton.getInstance().mVideoCourse.document("url");

        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull @NotNull Task<DocumentSnapshot> task) {
                String videoCourseUrl;

                if (task.isSuccessful()) {
                    try {
                        DocumentSnapshot document = task.getResult();
                        // getString returns null for a missing field or document. A
                        // NullPointerException while reading the result or opening the link is
                        // shown as the same warning as a failed task.
                        videoCourseUrl = document.getString("urlString");
                        Log.i(TAG, "videoCourseUrl: " + videoCourseUrl);
                        MyDataService.getInstance(WrongAnswersActivity.this).openInCustomTabs(videoCourseUrl);
                    }
                    catch (NullPointerException e) {
                        Toasty.warning(WrongAnswersActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toasty.warning(WrongAnswersActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
