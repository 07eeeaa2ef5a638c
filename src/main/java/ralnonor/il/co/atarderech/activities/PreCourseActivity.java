/*
 * Shows a fixed Hebrew description of a course and, on request, opens the course's video page.
 * onCreate installs the toolbar with an empty title and an Up arrow, then fills the title and
 * description views. continueNow checks connectivity, reads the page address from a Firestore
 * document and hands it to MyDataService to open in Custom Tabs. The Up arrow goes back.
 */
package ralnonor.il.co.atarderech.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.helpers.FirSingleton;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;

import es.dmoral.toasty.Toasty;

import org.jetbrains.annotations.NotNull;

public class PreCourseActivity extends AppCompatActivity {

    private static final String TAG = "PreCourseActivity";
    private TextView titleTextView;
    private TextView descTextView;
    /**
     * Created in onCreate and consulted by continueNow before any network request.
     */
    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_course);

        Toolbar toolbar =  findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);                   // Setting toolbar as the ActionBar with setSupportActionBar() call
        // The title is cleared so the toolbar shows only the Up arrow; the action bar is non-null
        // here because the toolbar was just installed as it.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(this);

        titleTextView = findViewById(R.id.titleTextView);
        descTextView = findViewById(R.id.descTextView);

        // The embedded newline splits the heading over two lines.
        String title = "הצטרף עכשיו להצלחה\nסה\"כ 8 שעות למידה ותרגול ואתם מוכנים !";
        titleTextView.setText(title);

        // Each bullet ends with a blank line so the points are spaced apart in the single text
        // view.
        String desc = "•\tקורס תיאוריה אונליין מלא, מותאם לקשיי קשב וריכוז ולנבחנים בתיאוריה בעל פה.\n\n" +
                "•\tשעורי וידיאו מוקלטים מרהיבים הממחישים מצבים בכביש. \n\n" +
                "•\tמערכת שמע ממוחשבת. (לנבחניים בע\"פ)\n\n" +
                "•\tמאמן אישי וירטואלי.\n\n" +
                "•\tמערכת תירגול חכמה.\n\n" +
                "•\tהקורס הטוב ביותר ברשת.";

        descTextView.setText(desc);

    }


    /**
     * Its View parameter is not used, so it can serve as a click handler for any view.
     */
    public void continueNow(View view) {

        // With no connection it warns and returns before touching Firestore, so no listener is
        // registered.
        if (!cd.isConnectingToInternet()) {
            Toasty.warning(this, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
            return;
        }

        // The read is asynchronous; the listener runs later on the main thread, when the activity
        // may already be finishing.
        FirSingleton.getInstance().mVideoCourse.document("url").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull @NotNull Task<DocumentSnapshot> task) {

                if (task.isSuccessful()) {
                    try {
                        // Reads the urlString field of the url document; the catch below turns a
                        // NullPointerException on this path, such as a null result, into the same
                        // error toast as a failed task.
                        String videoCourseUrl = task.getResult().getString("urlString");
                        Log.i(TAG, "videoCourseUrl: " + videoCourseUrl);
                        MyDataService.getInstance(PreCourseActivity.this).openInCustomTabs(videoCourseUrl);
                    } catch (NullPointerException e) {
                        Toasty.warning(PreCourseActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toasty.warning(PreCourseActivity.this, "אירעה שגיאה", Toast.LENGTH_LONG).show();
                }

            }

        });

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
