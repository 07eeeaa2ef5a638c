/*
 * Runs a timed multiple-choice exam. It draws up to 30 questions from the application's question
 * list, skips those recorded as seen, shows them one at a time and hands the answered list to
 * ResultsActivity. The draw starts on the first emission of the seen-questions LiveData. Four Rx
 * streams then filter one shuffled copy by category in turn: each one's onComplete appends its
 * share to arrayList and starts the next, and the last calls displayQuestionsList to start the
 * timer and show the first question. The next and previous buttons, the spinner and a delayed
 * auto-advance after a pick all move questionCounter through showNextQuestion or
 * showPreviousQuestion. The flags fromButton and autoChecked mark spinner selections and radio
 * checks that the code makes itself, so the listeners can tell them from user input.
 */
package ralnonor.il.co.atarderech.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.fragments.popups.LaunchCourseDialog;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenDelete;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.room.SeenQuestions.SeenViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.Constants;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;
import ralnonor.il.co.atarderech.utils.Utility;

import dmax.dialog.SpotsDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the spinner's selection listener and as the click listener for both speaker buttons.
 */
public class ExamActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private static final String TAG = "ExamActivity";

    private TextView countDownTextView;
    private TextView questionCounterTextView;
    private TextView questionTextView;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private ImageView imageView;
    private CountDownTimer countDownTimer;
    /**
     * Set by startTimer and cleared by onFinish or finishExam. It is saved so that a recreated
     * activity knows whether to start the countdown again.
     */
    private boolean timerIsRunning = false;
    private ColorStateList countdownTextColorDefault;

    /**
     * Remaining exam time, starting from Constants.TOTAL_TIME and updated on every tick. endTime
     * is the System.currentTimeMillis moment at which it reaches zero, and restoring from it
     * counts the time spent while the activity was being recreated.
     */
    private long timeLeftInMS = Constants.TOTAL_TIME;
    private long endTime;
    private int questionCountTotal;
    /**
     * Index into arrayList of the question on screen. It is -1 until the first one is shown, and
     * onCreate and onRestoreInstanceState read a saved -1 as "no exam drawn yet".
     */
    private int questionCounter = -1;
    /**
     * Bundle keys written in onSaveInstanceState and read in onCreate and onRestoreInstanceState.
     */
    public static final String END_TIME = "endTime";
    public static final String TIMER_IS_RUNNING = "timer_is_running";
    public static final String KEY_QUESTION_COUNT = "keyQuestionCount";
    public static final String KEY_MILLIS_LEFT = "keyMillisLeft";
    public static final String KEY_QUESTION_LIST = "keyQuestionList";

    /**
     * The exam in display order. Each Question stores the answer picked as pickedAnswerIndex 0 to
     * 3, or -1 for none. This list is what gets saved, checked for unanswered questions and handed
     * to the results screen.
     */
    private ArrayList<Question> arrayList = new ArrayList<>();
    private Button nextQuestionButton, previousQuestionButton;
    private Spinner spinner;
    private RelativeLayout containerrl;

    /**
     * Screen width in pixels, used as the width Glide resizes question images to.
     */
    private int deviceWidth = 0;
    /**
     * True while the code moves questions itself, so the spinner selection that follows is ignored
     * by onItemSelected instead of moving the counter again. It starts true so the spinner's first
     * callback is absorbed too.
     */
    private boolean fromButton = true;

    private AlertDialog progressDialog;
    /**
     * autoMove is read once from preferences in onCreate. autoChecked is true when the next radio
     * change comes from code, not from the user.
     */
    private boolean autoMove, autoChecked = false;

    private Observable<Question> trafficSignsObservable, trafficRulesObservable,
            safetyObservable, knowVehicleObservable;

    private DisposableObserver<Question> trafficSignsObserver, trafficRulesObserver,
            safetyObserver, knowVehicleObserver;
    private int lastIndexChecked = 0;
    /**
     * True until the first question has been shown; it spares that first display a clearCheck on
     * an already empty group.
     */
    private boolean firstTime = true;

    /**
     * Filled once from the database; the category filters leave out any question whose id appears
     * here.
     */
    private ArrayList<SeenQuestions> seenQuestionArrayList = new ArrayList<>();
    /**
     * Created on the main thread with the activity, so the posted auto-advance runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private SeenViewModel seenViewModel;
    /**
     * Lets only the first LiveData emission draw an exam; later changes to the seen table are
     * ignored.
     */
    private boolean seenQuestionsLoaded = false;
    private String currentUserLanguage;
    private Question currentQuestion;

    /**
     * Holds the four category subscriptions so onDestroy can drop any still in flight.
     */
    private CompositeDisposable myCompositeDisposable = new CompositeDisposable();

    /**
     * Posted with a 500 ms delay by displayNextFromRadioGroup to advance after a pick.
     */
    private Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            showNextQuestion();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.theory_exam);

        // Seen-question storage is reached through this ViewModel for both reading and deleting.
        seenViewModel = ViewModelProviders.of(this).get(SeenViewModel.class);
        nextQuestionButton = findViewById(R.id.nextQuestionButton);
        previousQuestionButton = findViewById(R.id.previousQuestionButton);
        spinner = findViewById(R.id.spinner);
        // Stays disabled until a question list is on screen, in displayQuestionsList or
        // onRestoreInstanceState.
        spinner.setEnabled(false);
        containerrl = findViewById(R.id.containerrl);
        ImageButton audioButton = findViewById(R.id.groupSpeaker);
        ImageButton audioQuestionButton = findViewById(R.id.examQuestionSpeaker);
        countDownTextView = findViewById(R.id.countDownTextView);
        questionCounterTextView = findViewById(R.id.questionCounterTextView);
        questionTextView = findViewById(R.id.questionTextView);
        imageView = findViewById(R.id.imageView);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton4 = findViewById(R.id.radioButton4);

        audioQuestionButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);

        // Captured before any red is applied, so updateCountdownTextView can put the original
        // colors back.
        countdownTextColorDefault = countDownTextView.getTextColors();
        currentUserLanguage = SharedPreferenceManager.getInstance(this).readCurrentLanguage();
        instantiateProgressDialog();
        instantiateSpinner();
        // Hebrew and Arabic lay the question container out right to left; every other language
        // gets left to right.
        if (currentUserLanguage.equals(Language_Type.Hebrew.getKey()) ||
                currentUserLanguage.equals(Language_Type.Arabic.getKey())) {
            containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        autoMove = SharedPreferenceManager.getInstance(this).readAutoMoveToNext();
        // The width is read once here and reused for every image request.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        deviceWidth = size.x;
        // A recreated exam is the same exam: it is counted once, and its restored list is kept
        // instead of drawing another one. One recreated before its questions were shown (the
        // saved counter is still -1) draws them now.
        if (savedInstanceState == null) {
            checkExamCounter();
        }
        if (savedInstanceState == null || savedInstanceState.getInt(KEY_QUESTION_COUNT) == -1) {
            loadSeenQuestions();
        }

        // A fresh exam shows the full time before its timer starts; a recreated one gets its time
        // from onRestoreInstanceState.
        if (savedInstanceState == null) {
            updateCountdownTextView();
        }
        // Each branch needs both the checked id and that child's own checked state to match, then
        // stores the child index 0 to 3 on the current question. The bounds check drops changes
        // made while questionCounter is still -1, before the list is shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton1 && ((RadioButton) radioGroup.getChildAt(0)).isChecked()) {
                    if (questionCounter >= 0 && questionCounter < arrayList.size()) {
                        arrayList.get(questionCounter).setPickedAnswerIndex(0);
                        displayNextFromRadioGroup();
                    }
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton2 && ((RadioButton) radioGroup.getChildAt(1)).isChecked()) {
                    if (questionCounter >= 0 && questionCounter < arrayList.size()) {
                        arrayList.get(questionCounter).setPickedAnswerIndex(1);
                        displayNextFromRadioGroup();
                    }
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton3 && ((RadioButton) radioGroup.getChildAt(2)).isChecked()) {
                    if (questionCounter >= 0 && questionCounter < arrayList.size()) {
                        arrayList.get(questionCounter).setPickedAnswerIndex(2);
                        displayNextFromRadioGroup();
                    }
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton4 && ((RadioButton) radioGroup.getChildAt(3)).isChecked()) {
                    if (questionCounter >= 0 && questionCounter < arrayList.size()) {
                        arrayList.get(questionCounter).setPickedAnswerIndex(3);
                        displayNextFromRadioGroup();
                    }
                } else {
                    // Reached when clearCheck reports that no button is checked. It uses up the
                    // autoChecked flag that showNextQuestion or showPreviousQuestion set just
                    // before clearing.
                    autoChecked = false;
                }
            }
        });
    }

    /**
     * Runs after a radio button becomes checked. A check that the code set itself, to restore a
     * saved answer, leaves autoChecked true. That flag is used up here instead of advancing. A
     * check made by the user advances after 500 ms, but only when auto-move is on and there is a
     * next question.
     */
    private void displayNextFromRadioGroup() {
        if (!autoMove)
            return;
        if (autoChecked) {
            autoChecked = false;
        } else if (questionCounter < questionCountTotal - 1) {
            fromButton = true;
            mHandler.postDelayed(showNextRunnable, 500);
        }
    }

    /**
     * Counts exams in preferences. When the count reaches getExamsRoundsTotal, it deletes every
     * seen question and resets the count to 0 once the deletion reports back. In every other case
     * it adds one. For example, with a total of 13, counts 0 to 12 become 1 to 13, and an exam
     * started at 13 clears the seen table and leaves the count at 0.
     */
    private void checkExamCounter() {
        int examsCounter = SharedPreferenceManager.getInstance(this).readExamsCounter();
        if (examsCounter == getExamsRoundsTotal()) {
            ISeenDelete iSeenDelete = new ISeenDelete() {
                @Override
                public void onSeenQuestionsDeleted() {
                    SharedPreferenceManager.getInstance(ExamActivity.this).writeExamsCounter(0);
                }
            };
            seenViewModel.deleteAllSeenQuestions(iSeenDelete);
        } else {
            SharedPreferenceManager.getInstance(this).writeExamsCounter(examsCounter + 1);
        }
    }

    /**
     * Whole-number division of the question total by 30, minus 7. For example, 600 questions give
     * 600 / 30 - 7 = 13 rounds.
     */
    private int getExamsRoundsTotal() {
        return MyApplication.getInstance().getAllQuestions().size() / 30 - 7;
    }

    /**
     * Removing earlier observers first keeps a single observer on the LiveData. Together with
     * seenQuestionsLoaded, this means the exam is drawn only once, from the first list delivered,
     * even when it is empty or null.
     */
    private void loadSeenQuestions() {
        seenViewModel.getAllSeenQuestions().removeObservers(this);
        seenViewModel.getAllSeenQuestions().observe(ExamActivity.this, new Observer<List<SeenQuestions>>() {
            @Override
            public void onChanged(@Nullable List<SeenQuestions> seenQuestions) {
                if (!seenQuestionsLoaded) {
                    seenQuestionsLoaded = true;
                    if (seenQuestions != null && seenQuestions.size() > 0) {
                        seenQuestionArrayList.addAll(seenQuestions);
                    }
                    loadExamQuestion();
                }
            }
        });
    }


    /**
     * Spinner position i stands for question index i; onItemSelected relies on that one-to-one
     * mapping.
     */
    private void instantiateSpinner() {
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_array, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    private void instantiateProgressDialog() {
        progressDialog = new SpotsDialog.Builder().setContext(this).setMessage(R.string.please_wait).setCancelable(false).build();
    }

    /**
     * Shuffles a new list holding the same Question objects, so the application's own list keeps
     * its order. The category steps then take from this one shuffled copy.
     */
    private void loadExamQuestion() {
        ArrayList<Question> allGeneralQuestionsFromDB = new ArrayList<>(MyApplication.getInstance().getAllQuestions());
        Collections.shuffle(allGeneralQuestionsFromDB);
        generateTrafficSignsQuestions(allGeneralQuestionsFromDB);
    }

    /**
     * Linear scan over the seen list by question id. The filters test the category first, so the
     * scan only runs for questions in the category being drawn.
     */
    private boolean questionAlreadyExistsInSeen(String qid) {
        for (SeenQuestions seenQuestions : seenQuestionArrayList) {
            if (seenQuestions.getQuestionId().equals(qid))
                return true;
        }
        return false;
    }

    /**
     * First of four chained steps. It keeps unseen traffic-sign questions and appends up to 9 of
     * them to arrayList, then starts the rules step. Nothing is shown until the whole chain
     * completes.
     */
    private void generateTrafficSignsQuestions(final ArrayList<Question> allGeneralQuestionsFromDB) {
        String trafficSignsCatName = MyDataService.getInstance(this).
                getTrafficSignsCatName();
        final ArrayList<Question> tempArrayList = new ArrayList<>();
        trafficSignsObservable = Observable.fromIterable(allGeneralQuestionsFromDB);
        trafficSignsObserver = new DisposableObserver<Question>() {
            @Override
            public void onNext(Question question) {
                tempArrayList.add(question);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "trafficSignsQuestions length: " + tempArrayList.size());
                // Shuffling again picks a random subset of the category; a list of 0 or 1 needs no
                // shuffle.
                if (tempArrayList.size() > 1)
                    Collections.shuffle(tempArrayList);
                // Takes the first 9 after shuffling. A category with fewer unseen questions gives
                // all it has, so the exam comes out shorter.
                if (tempArrayList.size() >= 9) {
                    for (int i = 0; i < 9; i++) {
                        arrayList.add(tempArrayList.get(i));
                    }
                } else {
                    arrayList.addAll(tempArrayList);
                }
                // Started only from onComplete, so the categories always append in this order and
                // never interleave while being collected.
                generateTrafficRulesQuestions(allGeneralQuestionsFromDB);
            }
        };

        // The list is emitted on an io thread, but the filter sits after observeOn, so the filter
        // and the observer both run on the main thread, where arrayList is changed.
        myCompositeDisposable.add(trafficSignsObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Question>() {
            @Override
            public boolean test(Question question) throws Exception {
                return question.getCategory().equals(trafficSignsCatName) &&
                        !questionAlreadyExistsInSeen(question.getQid());
            }
        }).
                subscribeWith(trafficSignsObserver));

    }

    /**
     * Same pattern as the traffic-sign step: up to 9 unseen questions of the rules category are
     * appended, and then the safety step starts.
     */
    private void generateTrafficRulesQuestions(final ArrayList<Question> allGeneralQuestionsFromDB) {
        String trafficRulesCatName = MyDataService.getInstance(this).
                getRulesCatName();
        final ArrayList<Question> tempArrayList = new ArrayList<>();
        trafficRulesObservable = Observable.fromIterable(allGeneralQuestionsFromDB);
        trafficRulesObserver = new DisposableObserver<Question>() {
            @Override
            public void onNext(Question question) {
                tempArrayList.add(question);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "trafficRulesQuestions length: " + tempArrayList.size());
                if (tempArrayList.size() > 1)
                    Collections.shuffle(tempArrayList);
                if (tempArrayList.size() >= 9) {
                    for (int i = 0; i < 9; i++) {
                        arrayList.add(tempArrayList.get(i));
                    }
                } else {
                    arrayList.addAll(tempArrayList);
                }
                generateSafetyQuestions(allGeneralQuestionsFromDB);

            }
        };
        myCompositeDisposable.add(trafficRulesObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Question>() {
            @Override
            public boolean test(Question question) throws Exception {
                return question.getCategory().equals(trafficRulesCatName) &&
                        !questionAlreadyExistsInSeen(question.getQid());
            }
        }).
                subscribeWith(trafficRulesObserver));
    }

    /**
     * Same pattern again: up to 9 unseen safety questions, and then the vehicle step starts.
     */
    private void generateSafetyQuestions(final ArrayList<Question> allGeneralQuestionsFromDB) {
        String safetyCatName = MyDataService.getInstance(this).
                getSafetyCatName();
        final ArrayList<Question> tempArrayList = new ArrayList<>();
        safetyObservable = Observable.fromIterable(allGeneralQuestionsFromDB);
        safetyObserver = new DisposableObserver<Question>() {
            @Override
            public void onNext(Question question) {
                tempArrayList.add(question);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                Log.i(TAG, "safetyQuestions length: " + tempArrayList.size());
                if (tempArrayList.size() > 1)
                    Collections.shuffle(tempArrayList);
                if (tempArrayList.size() >= 9) {
                    for (int i = 0; i < 9; i++) {
                        arrayList.add(tempArrayList.get(i));
                    }
                } else {
                    arrayList.addAll(tempArrayList);
                }
                generateKnowVehicleQuestions(allGeneralQuestionsFromDB);
            }
        };
        myCompositeDisposable.add(safetyObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Question>() {
            @Override
            public boolean test(Question question) throws Exception {
                return question.getCategory().equals(safetyCatName) &&
                        !questionAlreadyExistsInSeen(question.getQid());
            }
        }).
                subscribeWith(safetyObserver));
    }

    /**
     * Last step, with a cap of 3. A full draw therefore holds 9 + 9 + 9 + 3 = 30 questions. With
     * only 5 unseen sign questions left, the exam would hold 5 + 9 + 9 + 3 = 26.
     */
    private void generateKnowVehicleQuestions(final ArrayList<Question> allGeneralQuestionsFromDB) {
        String knowVehicleCatName = MyDataService.getInstance(this).
                getKnowVehicleCatName();
        final ArrayList<Question> tempArrayList = new ArrayList<>();
        knowVehicleObservable = Observable.fromIterable(allGeneralQuestionsFromDB);
        knowVehicleObserver = new DisposableObserver<Question>() {
            @Override
            public void onNext(Question question) {
                tempArrayList.add(question);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                Log.i(TAG, "knowVehicleQuestions length: " + tempArrayList.size());
                if (tempArrayList.size() > 1)
                    Collections.shuffle(tempArrayList);
                if (tempArrayList.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        arrayList.add(tempArrayList.get(i));
                    }
                } else {
                    arrayList.addAll(tempArrayList);
                }
                // Reached only after all four categories have completed, so arrayList is final
                // from here on.
                displayQuestionsList();
            }
        };
        myCompositeDisposable.add(knowVehicleObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Question>() {
            @Override
            public boolean test(Question question) throws Exception {
                return question.getCategory().equals(knowVehicleCatName) &&
                        !questionAlreadyExistsInSeen(question.getQid());
            }
        }).
                subscribeWith(knowVehicleObserver));
    }


    /**
     * Turns the drawn list into a running exam. Order matters: questionCountTotal must be set
     * before showNextQuestion compares against it, and the spinner is enabled last.
     */
    private void displayQuestionsList() {
        Log.i(TAG, "displayQuestionsList: called");
        // Mixes the categories, which the chain appended in blocks.
        Collections.shuffle(arrayList);
        // These are the same Question objects the application list holds, so this clears any pick
        // still stored on them.
        for (Question currentQ : arrayList) {
            currentQ.setPickedAnswerIndex(-1);
        }
        Log.i(TAG, "displayQuestionsList size: " + arrayList.size());
        questionCountTotal = arrayList.size();
        startTimer();
        // Moves questionCounter from -1 to 0 and shows the first question.
        showNextQuestion();
        spinner.setEnabled(true);
    }

    /**
     * Advances by one and redraws the texts, the image, the restored answer, the counter label and
     * the button visibility. The spinner, the buttons, the auto-advance runnable and
     * onRestoreInstanceState all reach the next question through here; the spinner and restore
     * first set the counter one below their target.
     */
    private void showNextQuestion() {
        Log.i(TAG, "showNextQuestion: called");
        // On the last question this does nothing, also when a delayed auto-advance arrives
        // there.
        if (questionCounter < questionCountTotal - 1) {
            questionCounter++;
            currentQuestion = arrayList.get(questionCounter);
            Log.i(TAG, "showNextQuestion: current question: " + currentQuestion.getQid());
            questionTextView.setText(currentQuestion.getTitle());
            radioButton1.setText(currentQuestion.getAnswer1());
            radioButton2.setText(currentQuestion.getAnswer2());
            radioButton3.setText(currentQuestion.getAnswer3());
            radioButton4.setText(currentQuestion.getAnswer4());
            // The label is 1-based; index 4 of 30 shows as "5/30".
            questionCounterTextView.setText(questionCounter + 1 + "/" + questionCountTotal);
            // An empty image URL hides the image view, so the question text takes the space.
            if (currentQuestion.getImageUrl().equals("")) {
                imageView.setVisibility(View.GONE);
            } else {
                RequestOptions requestOptions = new RequestOptions().override(deviceWidth, 150);
                // Drops the first 24 characters of the stored URL, and Utility.getImageUrl builds
                // the address to load from what remains.
                String imgName = currentQuestion.getImageUrl().substring(24);
                Glide.with(this).setDefaultRequestOptions(requestOptions).
                        load(Utility.getImageUrl(imgName)).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            int pickedAnsIdx = currentQuestion.getPickedAnswerIndex();
            if (pickedAnsIdx != -1) {
                // Set before setChecked so that showing an earlier answer again is not taken as a
                // new pick and does not trigger auto-advance. A button already checked fires no
                // change, so then there is nothing to mark.
                autoChecked = !((RadioButton) radioGroup.getChildAt(pickedAnsIdx)).isChecked();
                ((RadioButton) radioGroup.getChildAt(pickedAnsIdx)).setChecked(true);

            } else {
                // On the very first question nothing is checked yet, so there is no clearCheck and
                // no autoChecked flag that would be left unused.
                if (firstTime) {
                    firstTime = false;
                } else {
                    autoChecked = true;
                    radioGroup.clearCheck();
                }
            }
            // Keeps the spinner on the question shown after a button press or auto-advance. The
            // selection it causes returns with fromButton still true and only clears the flag.
            if (fromButton)
                spinner.setSelection(questionCounter);

            // The previous button becomes visible once past the first question. The next button is
            // hidden on the last question, where this method does nothing.
            if (previousQuestionButton.getVisibility() == View.INVISIBLE && questionCounter != 0)
                previousQuestionButton.setVisibility(View.VISIBLE);

            if (questionCounter == questionCountTotal - 1)
                nextQuestionButton.setVisibility(View.INVISIBLE);
            else if (nextQuestionButton.getVisibility() == View.INVISIBLE)
                nextQuestionButton.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Steps back by one. On index 0 it does nothing. The answer is restored before the texts
     * change, and firstTime needs no check, since the first question has already been shown.
     */
    private void showPreviousQuestion() {
        if (questionCounter > 0) {
            questionCounter--;
            currentQuestion = arrayList.get(questionCounter);
            int pickedAnsIdx = currentQuestion.getPickedAnswerIndex();
            // Both branches set autoChecked so that restoring or clearing the answer shown is not
            // taken as a user pick; a button already checked fires no change and is not marked.
            if (pickedAnsIdx != -1) {
                autoChecked = !((RadioButton) radioGroup.getChildAt(pickedAnsIdx)).isChecked();
                ((RadioButton) radioGroup.getChildAt(pickedAnsIdx)).setChecked(true);
            } else {
                autoChecked = true;
                radioGroup.clearCheck();
            }
            questionTextView.setText(currentQuestion.getTitle());
            radioButton1.setText(currentQuestion.getAnswer1());
            radioButton2.setText(currentQuestion.getAnswer2());
            radioButton3.setText(currentQuestion.getAnswer3());
            radioButton4.setText(currentQuestion.getAnswer4());
            questionCounterTextView.setText(questionCounter + 1 + "/" + questionCountTotal);
            if (currentQuestion.getImageUrl().equals("")) {
                imageView.setVisibility(View.GONE);
            } else {
                String imgName = currentQuestion.getImageUrl().substring(24);
                Log.i(TAG, "showPreviousQuestion: " + imgName);
                RequestOptions requestOptions = new RequestOptions().override(deviceWidth, 150);
                Glide.with(this).setDefaultRequestOptions(requestOptions).
                        load(Utility.getImageUrl(imgName))
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            if (fromButton)
                spinner.setSelection(questionCounter);

            if (nextQuestionButton.getVisibility() == View.INVISIBLE)
                nextQuestionButton.setVisibility(View.VISIBLE);
            // At index 0 the previous button is hidden; anywhere else it is shown. The next button
            // always becomes visible, since a later question now exists.
            if (questionCounter == 0)
                previousQuestionButton.setVisibility(View.INVISIBLE);
            else if (previousQuestionButton.getVisibility() == View.INVISIBLE)
                previousQuestionButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a new countdown from the current timeLeftInMS and records its wall-clock end. It is
     * called once when an exam is first shown, and again from onRestoreInstanceState after
     * recreation.
     */
    private void startTimer() {
        timerIsRunning = true;
        endTime = System.currentTimeMillis() + timeLeftInMS;
        // Ticks once a second; each tick stores the remaining time so that it can be saved.
        countDownTimer = new CountDownTimer(timeLeftInMS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMS = millisUntilFinished;
                updateCountdownTextView();
            }

            @Override
            public void onFinish() {
                timeLeftInMS = 0;
                timerIsRunning = false;
                updateCountdownTextView();
                // The exam only moves on to results through this dialog's button.
                displayTimeEndedDialog();
            }
        }.start();

    }

    /**
     * Formats the remaining time as minutes and seconds. For example, 125000 ms is 125 s, giving 2
     * minutes and 5 seconds, shown as "02:05".
     */
    private void updateCountdownTextView() {
        int minutes = (int) (timeLeftInMS / 1000) / 60;
        int seconds = (int) (timeLeftInMS / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        countDownTextView.setText(timeLeftFormatted);

        // Red below Constants.ONE_MINUTE, and the captured default color otherwise.
        if (timeLeftInMS < Constants.ONE_MINUTE) {
            countDownTextView.setTextColor(Color.RED);
        } else {
            countDownTextView.setTextColor(countdownTextColorDefault);
        }
    }

    /**
     * Button handler. fromButton is set so the spinner follows the move without moving the counter
     * again.
     */
    public void previousButtonTapped(View view) {
        fromButton = true;
        showPreviousQuestion();
    }

    public void nextButtonTapped(View view) {
        fromButton = true;
        showNextQuestion();
    }

    /**
     * Finishing always goes through the confirmation dialog, as the back key does.
     */
    public void finishButtonTapped(View view) {
        displayEndExamDialog();
    }

    /**
     * Asks for confirmation before ending the exam. The message depends on whether any question
     * still has no picked answer; the scan stops at the first unanswered one.
     */
    private void displayEndExamDialog() {
        boolean finishExamWithoutAllQuestionsAnswered = false;
        for (Question q : arrayList) {
            if (q.getPickedAnswerIndex() == -1) {
                finishExamWithoutAllQuestionsAnswered = true;
                break;
            }
        }
        String descriptionString = finishExamWithoutAllQuestionsAnswered ? getResources().getString(R.string.sure_end_exam_unanswered) : getResources().getString(R.string.sure_end_exam_answered);
        new MaterialStyledDialog.Builder(ExamActivity.this)
                .setCancelable(false)
                .setTitle(R.string.end_exam)
                .setDescription(descriptionString)
                .setNegativeText(R.string.continue_exam)
                .setPositiveText(R.string.finish_)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finishExam();
                    }
                })
                .show();
    }

    /**
     * Ends the exam and passes the answered list and two flags to ResultsActivity. The flags start
     * it in a cleared task, so back from the results cannot return to this exam.
     */
    private void finishExam() {
        timerIsRunning = false;
        Intent intent = new Intent(this, ResultsActivity.class);
        intent.putExtra("exam_arraylist", arrayList);
        intent.putExtra("save_room", true);
        intent.putExtra("display_popuo", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Not cancelable, and it has only one button, so a finished countdown always ends in
     * finishExam.
     */
    private void displayTimeEndedDialog() {
        new MaterialStyledDialog.Builder(ExamActivity.this)
                .setCancelable(false)
                .setDescription(R.string.exam_ebded)
                .setPositiveText(R.string.go_to_results)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finishExam();
                    }
                })
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCompositeDisposable.clear();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_MILLIS_LEFT, timeLeftInMS);
        outState.putLong(END_TIME, endTime);
        outState.putBoolean(TIMER_IS_RUNNING, timerIsRunning);
        outState.putInt(KEY_QUESTION_COUNT, questionCounter);
        outState.putParcelableArrayList(KEY_QUESTION_LIST, arrayList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // An exam recreated before its questions were shown draws them anew (see onCreate).
        if (savedInstanceState.getInt(KEY_QUESTION_COUNT) == -1)
            return;
        arrayList = savedInstanceState.getParcelableArrayList(KEY_QUESTION_LIST);
        if (arrayList == null) {
            finish();
            return;
        }
        questionCountTotal = arrayList.size();
        if (questionCountTotal <= 0)
            return;
        questionCounter = savedInstanceState.getInt(KEY_QUESTION_COUNT);
        if (questionCounter == 0)
            questionCounter = 1; // keeps the index below from becoming -1
        if ((questionCounter - 1) < arrayList.size())
            currentQuestion = arrayList.get(questionCounter - 1);
        // Used as is only when the timer was not running.
        timeLeftInMS = savedInstanceState.getLong(KEY_MILLIS_LEFT);
        timerIsRunning = savedInstanceState.getBoolean(TIMER_IS_RUNNING);
        // A running timer is rebuilt from the saved end time, so the time spent during recreation
        // is counted. If that time has already passed, the difference is zero or negative, and
        // CountDownTimer finishes at once and shows the time-ended dialog.
        if (timerIsRunning) {
            endTime = savedInstanceState.getLong(END_TIME);
            timeLeftInMS = endTime - System.currentTimeMillis();
            startTimer();
        }
        // One step back lets showNextQuestion land on the saved question, which checks its
        // answer again from a cleared group; it is not the exam's first question shown.
        radioGroup.clearCheck();
        firstTime = false;
        questionCounter = savedInstanceState.getInt(KEY_QUESTION_COUNT) - 1;
        showNextQuestion();
        spinner.setEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selections the code makes itself, and the spinner's first callback after its adapter is
        // set, come in with fromButton true. Those only clear the flag. A pick made by the user
        // sets the counter one below the chosen position, and showNextQuestion then steps onto it.
        // For example, picking item 7 sets the counter to 6 and shows index 7. A position beyond a
        // shorter exam is left alone.
        if (fromButton)
            fromButton = false;
        else if (i < questionCountTotal) {
            questionCounter = i - 1;
            showNextQuestion();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Back never leaves directly; it asks through the same end-exam dialog.
     */
    @Override
    public void onBackPressed() {
        displayEndExamDialog();
    }

    /**
     * Both speaker buttons open the same LaunchCourseDialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.examQuestionSpeaker || view.getId() == R.id.groupSpeaker) {
            LaunchCourseDialog launchCourseDialog = new LaunchCourseDialog();
            launchCourseDialog.show(getSupportFragmentManager(), "launch course dialog");
        }
    }
}
