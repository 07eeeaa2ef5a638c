/*
 * Builds its sign list once, in onCreate, from the app-wide question bank. It keeps questions
 * whose category equals the traffic-signs category name from MyDataService and whose image URL is
 * not empty. Each kept question becomes a TrafficSign with a rebuilt image address and the correct
 * answer as its meaning. The three-column grid's adapter gets this same list and this activity as
 * its listener. So the index reported to trafficSignSelected is a direct index into arrayList.
 */
package ralnonor.il.co.atarderech.activities.tamrureem;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.adapters.TrafficSignRecyclerAdapter;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.TrafficSign;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.Utility;

import java.util.ArrayList;

/**
 * The signs of the loaded bank's traffic-signs questions that carry an image, in a grid. A tap
 * shows what the sign means: that question's correct answer.
 */
public class TrafficSignCategoriesActivity extends AppCompatActivity implements TrafficSignRecyclerAdapter.ITrafficSign {

    /**
     * Shared by reference with the adapter, in bank order; if it changes after the adapter is set,
     * the adapter must be notified.
     */
    private ArrayList<TrafficSign> arrayList = new ArrayList<>();
    private TextView signMeaningTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_sign_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.traffic_signs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        signMeaningTextView = findViewById(R.id.signMeaningTextView);

        String trafficSignsCatName = MyDataService.getInstance(this).getTrafficSignsCatName();
        // Both checks call equals on the question's own values, so a question with a null category
        // or null image URL throws here.
        for (Question question : MyApplication.getInstance().getAllQuestions()) {
            // Same image address as the exam screens: the name after the stored 24-character prefix.
            if (question.getCategory().equals(trafficSignsCatName) && !question.getImageUrl().equals("")) {
                // An image URL shorter than 24 characters makes substring throw. A 30-character
                // URL leaves a 6-character name for Utility.getImageUrl.
                arrayList.add(new TrafficSign(Utility.getImageUrl(question.getImageUrl().substring(24)),
                        question.getCorrectAnswer()));
            }
        }
        RecyclerView signsRecyclerView = findViewById(R.id.signsRecyclerView);
        // Three equal columns; rows are as many as the list needs, for example 7 signs fill three
        // rows, the last with one sign.
        signsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        signsRecyclerView.setAdapter(new TrafficSignRecyclerAdapter(this, arrayList, this));
    }

    @Override
    public void trafficSignSelected(int index) {
        // index is the tapped row's position, which matches arrayList because the adapter was
        // built from it.
        signMeaningTextView.setText(arrayList.get(index).getMeaning());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item returns true, so every menu event is consumed here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
