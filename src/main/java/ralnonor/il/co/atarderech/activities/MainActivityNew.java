/*
 * Drives the home screen: cards that open the app's sections, plus a progress circle showing how
 * many questions were answered correctly out of all questions held by MyApplication. Each onResume
 * observes the correct-answers LiveData. Every emission updates the circle and caption, then calls
 * displayCourseAds, which shows a course offer dialog once, two seconds later, unless the random
 * tests card was tapped. Tapping that card shows the same dialog at once and sets
 * examsButtonTapped, so that onLaterButtonTapped, the dialog's callback, then starts the exam
 * screen.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import at.grabner.circleprogress.CircleProgressView;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.activities.tamrureem.TrafficSignCategoriesActivity;
import ralnonor.il.co.atarderech.fragments.popups.CourseAdsDialog;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MainActivityNew extends AppCompatActivity implements View.OnClickListener, CourseAdsDialog.ICourseAds{

    private static final String TAG = "MainActivityNew";

    private CardView eventCardView;
    private TextView progressTextView;
    private CircleProgressView circleView;
    final String checkOutStr = "אפליקציה שאולי תעניין אותך.. שווה לבדוק ;) ";

    private CorrectViewModel correctViewModel;

    private ConnectionDetector cd;

    /**
     * Copy of the latest non-empty emission. The status card sends it to ProgressStateActivity, so
     * before such an emission it sends an empty list.
     */
    private ArrayList<CorrectQuestions> correctQuestionsArrayList = new ArrayList<>();

    private Handler handler;
    private boolean adsAlreadyShown = false;
    /**
     * Delay in milliseconds before the automatic dialog, passed to Thread.sleep.
     */
    private final long SLEEP_TIME = 2000;
    /**
     * Set by the random tests card and cleared by onLaterButtonTapped; while set, the delayed
     * dialog is skipped and onLaterButtonTapped starts an exam.
     */
    private boolean examsButtonTapped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle("");

        //init handler
        handler = new Handler();

        //init connectivity class
        cd = new ConnectionDetector(MainActivityNew.this);

        //find views
        eventCardView = findViewById(R.id.eventCardView);
        progressTextView = findViewById(R.id.progressTextView);
        circleView = findViewById(R.id.circleView);
        CardView statusCard = findViewById(R.id.statusCard);
        CardView wrongAnswersCard = findViewById(R.id.wrongAnswersCard);
        CardView randomTestsCard = findViewById(R.id.randomTestsCard);
        CardView testsHistoryCard = findViewById(R.id.testsHistoryCard);
        CardView eduCard = findViewById(R.id.eduCard);
        CardView studyMaterialsCard = findViewById(R.id.studyMaterialsCard);
        CardView trafficSignCard = findViewById(R.id.trafficSignCard);
        CardView theoryCourseCard = findViewById(R.id.theoryCourseCard);

        // get view models
        correctViewModel = ViewModelProviders.of(this).get(CorrectViewModel.class);

        //set on click listeners
        eventCardView.setOnClickListener(this);
        statusCard.setOnClickListener(this);
        wrongAnswersCard.setOnClickListener(this);
        randomTestsCard.setOnClickListener(this);
        testsHistoryCard.setOnClickListener(this);
        studyMaterialsCard.setOnClickListener(this);
        trafficSignCard.setOnClickListener(this);
        theoryCourseCard.setOnClickListener(this);
        eduCard.setOnClickListener(this);

        // Logs zero when the question list has not yet been filled through
        // MyApplication.setAllQuestions.
        Log.i(TAG, "All Question count "+MyApplication.getInstance().getAllQuestions().size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume; an observer added here receives the current value once the activity
        // is active, so the circle is refreshed on every return.
        showProgress();
    }

    //show progress to user
    private void showProgress(){

        correctViewModel.getAllCorrectQuestions().observe(this, new Observer<List<CorrectQuestions>>() {
            @Override
            public void onChanged(@Nullable List<CorrectQuestions> correctQuestions) {

                // Read at each emission, so the total follows whatever list MyApplication holds at
                // that moment, and is zero before it is filled.
                int allQuestionsCount = MyApplication.getInstance().getAllQuestions().size();

                //questions list is not null or empty
                if(correctQuestions != null && correctQuestions.size() > 0){

                    //clear the list
                    correctQuestionsArrayList.clear();

                    Log.i(TAG, "Correct questions count: "+correctQuestions.size());

                    Log.i(TAG, "onChanged: correct arraylist count "+correctQuestionsArrayList.size());

                    correctQuestionsArrayList.addAll(correctQuestions);

                    if(correctQuestionsArrayList.size() > 0) {
                        //all questions count is more than zero
                        if (allQuestionsCount != 0) {
                            // Integer percentage rounded down: 37 correct of 200 gives 3700 / 200
                            // = 18. Multiplying before dividing keeps ratios below one from
                            // truncating to zero.
                            int perc = (correctQuestions.size()*100)/allQuestionsCount;
                            // Values of 100 or more, such as 105 from 210 correct of 200, are
                            // shown as a full circle.
                            if(perc >= 100){
                                circleView.setValueAnimated(100);
                            }else {
                                circleView.setValueAnimated(perc);
                            }

                            int questionCount = correctQuestions.size();
                            // Caption with the correct count and the total, in the same wording
                            // setZeroQuestionsAnswered uses for the zero case.
                            progressTextView.setText("ענית על: " + questionCount + " שאלות נכונות מתוך " + allQuestionsCount);
                            //display course dialog
                            displayCourseAds();
                        }
                        //all questions count is zero
                        else{
                            // With no loaded questions no percentage can be computed, so the zero
                            // state is shown even though correct answers exist.
                            circleView.setValueAnimated(0);
                            setZeroQuestionsAnswered(allQuestionsCount);
                        }
                    }else {
                        circleView.setValueAnimated(0);
                        setZeroQuestionsAnswered(allQuestionsCount);
                    }
                }
                //questions list is null or empty
                else{
                    circleView.setValueAnimated(0);
                    setZeroQuestionsAnswered(allQuestionsCount);
                }
            }
        });
    }

    //display the course ads dialog once, after a delay, unless the exams button was tapped
    private void displayCourseAds(){
        // The flag is set before the thread starts, so later emissions or resumes never schedule a
        // second dialog; it is cleared only when the first one could not be shown.
        if(!adsAlreadyShown) {

            adsAlreadyShown = true;

            Thread dialogThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The wait runs on a background thread, so the UI thread is not blocked
                        // for the two seconds.
                        sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The handler was created in onCreate on the main thread, so the dialog is
                    // shown on the UI thread. The flag is read after the delay, so tapping random
                    // tests within the delay cancels the automatic dialog. An interrupted sleep
                    // still posts. Once the screen has been left its state is saved and no dialog
                    // can be shown: the offer is made again when the screen resumes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!examsButtonTapped) {
                                if (getSupportFragmentManager().isStateSaved())
                                    adsAlreadyShown = false;
                                else
                                    displayCourseAdsDialog();
                            }
                        }
                    });
                }
            };
            dialogThread.start();
        }
    }

    private void displayCourseAdsDialog(){
        CourseAdsDialog courseAdsDialog = new CourseAdsDialog();
        courseAdsDialog.show(getSupportFragmentManager(), "course ads dialog");
    }

    /**
     * Shows the zero-progress caption and, like the non-zero path, still offers the course dialog.
     */
    private void setZeroQuestionsAnswered(int all){
        String flag = "ענית על: ";
        String correctStr = "שאלות נכונות מתוך ";
        // The same caption as the non-zero case with 0 as the count, for example 0 out of 1200.
        String output = flag+0+" "+correctStr+all;

        progressTextView.setText(output);

        //display course dialog
        displayCourseAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each card id maps to one action; an id without a case does nothing.
        switch (view.getId()){
            case R.id.randomTestsCard:
                // Set before the dialog is shown, so an automatic dialog that is already scheduled
                // is skipped and onLaterButtonTapped knows to start the exam.
                examsButtonTapped = true;
                displayCourseAdsDialog();
                break;
            case R.id.testsHistoryCard:
                startActivity(new Intent(MainActivityNew.this, ExamsHistoryActivity.class));
                break;
            case R.id.wrongAnswersCard:
                startActivity(new Intent(MainActivityNew.this, WrongAnswersActivity.class));
                break;

            case R.id.trafficSignCard:
                startActivity(new Intent(MainActivityNew.this, TrafficSignCategoriesActivity.class));
                break;

            case R.id.studyMaterialsCard:
                startActivity(new Intent(MainActivityNew.this, StudyMaterialsActivity.class));
                break;

            case R.id.theoryCourseCard:
                //open theory course

                startActivity(new Intent(MainActivityNew.this, PreCourseActivity.class));


                break;
            case R.id.statusCard:
                    Intent intent = new Intent(MainActivityNew.this, ProgressStateActivity.class);
                    // Sends the list kept from the last non-empty emission; putExtra takes the
                    // ArrayList as a Serializable.
                    intent.putExtra("correct_list", correctQuestionsArrayList);
                    startActivity(intent);
                break;
            case R.id.eventCardView:
                // The video course needs a network connection, so without one only a warning toast
                // is shown and the method returns.
                if(!cd.isConnectingToInternet()) {
                    Toasty.warning(MainActivityNew.this, "אנא התחבר לאינטרנט",
                            Toast.LENGTH_LONG).show();
                    return;

                }
                // Opened through MyDataService's custom tabs helper instead of a plain view
                // intent.
                MyDataService.getInstance(MainActivityNew.this).openInCustomTabs("https://videocourse.example/#/video_course_he");
                break;
            case R.id.eduCard:
                // Opened with ACTION_VIEW in whatever app handles the link; startActivity throws
                // ActivityNotFoundException if no app does.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://educ.example/educ"));
                startActivity(intent1);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings is the only item handled here; any other item goes to the superclass.
        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivityNew.this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLaterButtonTapped() {

        // The exam starts only when the dialog was opened from the random tests card; the
        // automatic dialog leaves the flag false, so its later button does nothing here.
        if(examsButtonTapped) {
            // Cleared first so later automatic dialogs are not skipped and a repeated callback
            // cannot start a second exam.
            examsButtonTapped = false;
            //start exam activity
            startActivity(new Intent(MainActivityNew.this, ExamActivity.class));
        }

    }
}
