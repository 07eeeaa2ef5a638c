/*
 * Shows study materials in a vertical RecyclerView, fed by the LiveData that
 * StudyMaterialViewModel exposes. Each update replaces the contents of one list that the adapter
 * also holds, then replays a fall-down layout animation. Tapping a row opens PDFViwerActivity with
 * that item passed as an extra.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.adapters.StudyMaterialAdapter;
import ralnonor.il.co.atarderech.model.StudyMaterial;
import ralnonor.il.co.atarderech.view_models.StudyMaterialViewModel;

import java.util.ArrayList;
import java.util.List;

public class StudyMaterialsActivity extends AppCompatActivity implements StudyMaterialAdapter.IStudyMaterial {
    private RecyclerView studyRecyclerView;
    /**
     * This same instance is handed to the adapter, so it is always changed in place and never
     * reassigned.
     */
    private ArrayList<StudyMaterial> arrayList = new ArrayList<>();
    private StudyMaterialAdapter adapter = null;
    private StudyMaterialViewModel studyMaterialViewModel;
    private static final String TAG = "StudyMaterialsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_materials);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init must run first because loadData's observer uses both the view model and the
        // adapter.
        init();
        loadData();
    }

    private void loadData() {
        // Observing with this activity as owner ties updates to its lifecycle.
        studyMaterialViewModel.getStudyMaterials().observe(this, new Observer<List<StudyMaterial>>() {
            @Override
            public void onChanged(@Nullable List<StudyMaterial> studyMaterialList) {
                // Clearing and notifying before the null check means a null or empty update leaves
                // an empty list on screen.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                if (studyMaterialList != null && studyMaterialList.size() > 0) {
                    arrayList.addAll(studyMaterialList);
                    // runAnimation notifies the adapter again, now that the new items have been
                    // added.
                    runAnimation();
                }
            }
        });
    }

    private void init() {
        studyMaterialViewModel = ViewModelProviders.of(this).get(StudyMaterialViewModel.class);
        studyRecyclerView = findViewById(R.id.studyRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        studyRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes do not alter its own size.
        studyRecyclerView.setHasFixedSize(true);
        adapter = new StudyMaterialAdapter(this, arrayList, this);
        studyRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleBackButton(item);
        // Every menu item is reported as handled, whether or not it is the home button.
        return true;
    }

    private void handleBackButton(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    @Override
    public void studyMaterialTapped(int pos) {
        Intent intent = new Intent(this, PDFViwerActivity.class);
        // pos indexes the same list the adapter displays. Passing a StudyMaterial as an extra
        // requires it to be Parcelable or Serializable.
        intent.putExtra("study_material", arrayList.get(pos));
        startActivity(intent);
    }

    private void runAnimation() {
        adapter.notifyDataSetChanged();
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(studyRecyclerView.getContext(),
                        R.anim.layout_fall_down);
        studyRecyclerView.setLayoutAnimation(controller);
        // The animation starts on the next layout pass, so the rows fall into place as they are
        // laid out.
        studyRecyclerView.scheduleLayoutAnimation();
    }
}
