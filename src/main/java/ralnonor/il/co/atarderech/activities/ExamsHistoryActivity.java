/*
 * Lists past exams from the local Room database and opens one exam's questions on the results
 * screen when its row is tapped. onCreate wires the toolbar and a RecyclerView whose adapter is
 * given arrayList. loadExamsHistory then observes the exam LiveData; each emission refills that
 * same list and notifies the adapter, hides the progress bar, and shows a no-results text when
 * there is nothing to list. Navigating up or back finishes the screen.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.adapters.ExamHistoryRecyclerAdapter;
import ralnonor.il.co.atarderech.helpers.VerticalSpacingItemDecorator;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.room.exams.ExamViewModel;

import java.util.ArrayList;
import java.util.List;

public class ExamsHistoryActivity extends AppCompatActivity implements ExamHistoryRecyclerAdapter.OnExamClickListener{

    private static final String TAG = "ExamsHistoryActivity";

    private TextView noResultsTextView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter, so it is changed in place rather than replaced; a new list object
     * would not be seen by the adapter.
     */
    private List<ExamHistory> arrayList = new ArrayList<>();
    private ExamHistoryRecyclerAdapter adapter = null;

    private ExamViewModel examViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams_history);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        noResultsTextView = findViewById(R.id.noResultsTextView);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(ExamsHistoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Content updates do not change the RecyclerView's own size, so it can skip a full
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        VerticalSpacingItemDecorator itemDecorator = new VerticalSpacingItemDecorator(10);
        recyclerView.addItemDecoration(itemDecorator);

        adapter = new ExamHistoryRecyclerAdapter(arrayList, ExamsHistoryActivity.this, this);
        recyclerView.setAdapter(adapter);

        loadExamsHistory();

    }

    //load all exams from local room DB
    private void loadExamsHistory(){

        // The view model is scoped to this activity, so it survives configuration changes, and the
        // observer below is removed when the activity is destroyed.
        examViewModel = ViewModelProviders.of(this).get(ExamViewModel.class);
        examViewModel.getAllExams().observe(this, new Observer<List<ExamHistory>>() {
            @Override
            public void onChanged(@Nullable List<ExamHistory> examHistories) {

                // Each emission ends the loading, with exams or without.
                progressBar.setVisibility(View.GONE);
                // A null emission is treated like an empty table.
                if(examHistories != null) {
                    int listSize = examHistories.size();

                    Log.i(TAG, "exams count: " + listSize);

                    if (listSize > 0) {
                        // Each emission holds the whole table, so it replaces what is listed.
                        arrayList.clear();
                        arrayList.addAll(examHistories);

                        // The whole list was replaced, so every row is rebound.
                        adapter.notifyDataSetChanged();

                        noResultsTextView.setVisibility(View.GONE);

                    } else {
                        //exams DB is empty
                        noResultsTextView.setVisibility(View.VISIBLE);
                    }
                }else{
                    noResultsTextView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, so none reaches the superclass.
        return  true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onExamClicked(ExamHistory examHistory) {
        //start results activity
        Intent intent = new Intent(ExamsHistoryActivity.this, ResultsActivity.class);
        // A fresh ArrayList is passed because putExtra takes it as a Serializable, which also
        // requires the question objects to be serializable.
        intent.putExtra("exam_arraylist", new ArrayList<>(examHistory.getQuestionsList()));
        // The receiving screen reads these flags by the exact key strings, including
        // display_popuo, so renaming a key here needs the same change where it is read.
        intent.putExtra("save_room", false);
        intent.putExtra("display_popuo", false);
        startActivity(intent);
    }
}
