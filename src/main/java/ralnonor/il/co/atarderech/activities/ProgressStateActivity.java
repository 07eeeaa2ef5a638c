/*
 * Shows, for each of four question categories, the share of that category's questions listed as
 * correct in the launching Intent. onCreate binds the views and starts GetCategoriesCounts, which
 * totals the questions per category on a background thread. When that finishes, calculateProgress
 * runs on the main thread. It tallies the correct_list extra by category, sets each bar and label
 * to the percentage, and hides the spinner. The totals live in activity fields that the task
 * writes and calculateProgress reads, so the percentages are only computed after counting ends.
 */
package ralnonor.il.co.atarderech.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.services.MyDataService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProgressStateActivity extends AppCompatActivity {

    private static final String TAG = "ProgressStateActivity";
    private ProgressBar safetyProgressBar;
    private ProgressBar rulesProgressBar;
    private ProgressBar trafficSignsProgressBar;
    private ProgressBar vehicleProgressBar;
    /**
     * Per-category totals of all questions. They start at zero and only grow, and they are written
     * only by GetCategoriesCounts.
     */
    private int rulesCatTotalQuestion = 0;
    private int trafficSignsTotalQuestions = 0;
    private int vehicleCatTotalQuestions = 0;
    private int safetyCatTotalQuestions = 0;
    private TextView safetyTextView;
    private TextView rulesTextView;
    private TextView trafficSignsTextView;
    private TextView vehicleTextView;
    /**
     * Loading spinner, shown in onPreExecute and hidden on every path through calculateProgress.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_state);
        Toolbar toolbar =  findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);                   // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWidgets();
        // Started after initWidgets because onPreExecute reads progressBar.
        new GetCategoriesCounts(this).execute();
    }

    private void initWidgets() {
        rulesProgressBar = findViewById(R.id.rulesProgressBar);
        trafficSignsProgressBar = findViewById(R.id.trafficSignsProgressBar);
        vehicleProgressBar = findViewById(R.id.vehicleProgressBar);
        safetyProgressBar = findViewById(R.id.safetyProgressBar);
        rulesTextView = findViewById(R.id.rulesTextView);
        trafficSignsTextView = findViewById(R.id.trafficSignsTextView);
        vehicleTextView = findViewById(R.id.vehicleTextView);
        safetyTextView = findViewById(R.id.safetyTextView);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Counts the questions in each category off the main thread. The activity is held through a
     * WeakReference so the running task does not keep it alive; once it is gone, the counts are
     * dropped.
     */
    static class GetCategoriesCounts extends AsyncTask<Void, Void, Void> {

        private WeakReference<ProgressStateActivity> progressStateActivityWeakReference;

        public GetCategoriesCounts(ProgressStateActivity caller) {
            progressStateActivityWeakReference = new WeakReference<>(caller);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressStateActivityWeakReference.get().progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the activity has been collected, nothing is counted, and onPostExecute then also
            // does nothing.
            ProgressStateActivity activity = progressStateActivityWeakReference.get();
            if (activity == null)
                return null;

            // A null or empty question list leaves all four totals at zero, so every category
            // later falls into the 0% branch.
            if (MyApplication.getInstance().getAllQuestions() != null &&
                    MyApplication.getInstance().getAllQuestions().size() > 0) {

                for (Question question : MyApplication.getInstance().getAllQuestions()) {

                    // The four checks are separate ifs, so each question is compared with every
                    // category name, and all the names come from MyDataService.
                    if (question.getCategory().equals(MyDataService.getInstance(activity).getRulesCatName()))
                        activity.rulesCatTotalQuestion += 1;

                    if (question.getCategory().equals(MyDataService.getInstance(activity).getTrafficSignsCatName()))
                        activity.trafficSignsTotalQuestions += 1;

                    if (question.getCategory().equals(MyDataService.getInstance(activity).getKnowVehicleCatName()))
                        activity.vehicleCatTotalQuestions += 1;

                    if (question.getCategory().equals(MyDataService.getInstance(activity).getSafetyCatName()))
                        activity.safetyCatTotalQuestions += 1;

                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so calculateProgress may update views
            // directly.
            ProgressStateActivity activity = progressStateActivityWeakReference.get();
            if (activity != null)
                activity.calculateProgress();
        }

    }

    /**
     * Tallies the correct entries per category and turns each tally into a clamped percentage
     * against the totals counted earlier. Each bar and label is then set, and the spinner is
     * always hidden.
     */
    private void calculateProgress() {

        Log.i(TAG, "all counts: " + rulesCatTotalQuestion + " " + trafficSignsTotalQuestions + " " +
                vehicleCatTotalQuestions + " " + safetyCatTotalQuestions);

        int rulesCatAnsQ = 0;
        int trafficSignsAnsQ = 0;
        int vehicleAnsQ = 0;
        int safetyAnsQ = 0;

        // Without extras the spinner is hidden and the bars keep their layout values, not the
        // explicit zeros of setAllZero.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Entries are tallied by category with an else-if chain, so each entry counts toward at
        // most one category, unlike the separate ifs used for the totals.
        ArrayList<CorrectQuestions> correctQuestionsArrayList = extras.getParcelableArrayList("correct_list");

        if (correctQuestionsArrayList != null && correctQuestionsArrayList.size() != 0) {

           for (CorrectQuestions correctQuestions : correctQuestionsArrayList) {

               if (correctQuestions.getQuestionCategory().equals(MyDataService.getInstance(this).getRulesCatName()))
                   rulesCatAnsQ += 1;

               else if (correctQuestions.getQuestionCategory().equals(MyDataService.getInstance(this).getTrafficSignsCatName()))
                   trafficSignsAnsQ += 1;
               
               else if (correctQuestions.getQuestionCategory().equals(MyDataService.getInstance(this).getKnowVehicleCatName()))
                   vehicleAnsQ += 1;

               else if (correctQuestions.getQuestionCategory().equals(MyDataService.getInstance(this).getSafetyCatName()))
                   safetyAnsQ += 1;
               
            }

           // The percentage uses integer division, truncating: 7 of 30 gives 700 / 30 = 23, shown
           // as 23%. A zero tally or zero total skips the division and shows 0%. More correct
           // entries than the total, such as 35 of 30 giving 116, are clamped to 100%.
           if (rulesCatAnsQ != 0 && rulesCatTotalQuestion != 0) {
               
               int found = ((rulesCatAnsQ * 100) / rulesCatTotalQuestion);
               
               if (found >= 100) {
                   rulesProgressBar.setProgress(100);
                   rulesTextView.setText("100%");
               }
               
               else {
                   rulesProgressBar.setProgress(found);
                   rulesTextView.setText(found + "%");
               }
               
           }
           
           else {
               rulesProgressBar.setProgress(0);
               rulesTextView.setText("0%");
           }

            // Same rule as for the rules category, applied to traffic signs.
            if (trafficSignsAnsQ != 0 && trafficSignsTotalQuestions != 0) {

                int found = ((trafficSignsAnsQ * 100) / trafficSignsTotalQuestions);

                if (found >= 100) {
                    trafficSignsProgressBar.setProgress(100);
                    trafficSignsTextView.setText("100%");
                }

                else {
                    trafficSignsProgressBar.setProgress(found);
                    trafficSignsTextView.setText(found + "%");
                }

            }

            else {
                trafficSignsProgressBar.setProgress(0);
                trafficSignsTextView.setText("0%");
            }

            // Same rule, applied to the vehicle category.
            if (vehicleAnsQ != 0 && vehicleCatTotalQuestions != 0) {

                int found = ((vehicleAnsQ * 100) / vehicleCatTotalQuestions);

                if (found >= 100) {
                    vehicleProgressBar.setProgress(100);
                    vehicleTextView.setText("100%");
                }

                else {
                    vehicleProgressBar.setProgress(found);
                    vehicleTextView.setText(found + "%");
                }

            }

            else {
                vehicleProgressBar.setProgress(0);
                vehicleTextView.setText("0%");
            }

            // Same rule, applied to the safety category.
            if (safetyAnsQ != 0 && safetyCatTotalQuestions != 0) {

                int found = ((safetyAnsQ * 100) / safetyCatTotalQuestions);

                if (found >= 100) {
                    safetyProgressBar.setProgress(100);
                    safetyTextView.setText("100%");
                }

                else {
                    safetyProgressBar.setProgress(found);
                    safetyTextView.setText(found + "%");
                }

            }

            else {
                safetyProgressBar.setProgress(0);
                safetyTextView.setText("0%");
            }

        }
        
        else {
            // A null or empty correct list shows 0% for all four categories.
            setAllZero();
        }

        // Hides the spinner once all four bars are set.
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Also hides the spinner, so this path needs no separate step for that.
     */
    private void setAllZero() {
        progressBar.setVisibility(View.GONE);
        rulesProgressBar.setProgress(0);
        rulesTextView.setText("0%");
        trafficSignsProgressBar.setProgress(0);
        trafficSignsTextView.setText("0%");
        vehicleProgressBar.setProgress(0);
        vehicleTextView.setText("0%");
        safetyProgressBar.setProgress(0);
        safetyTextView.setText("0%");


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is treated like the back button.
                onBackPressed();
                return true;
        }
        return true;
    }
}
