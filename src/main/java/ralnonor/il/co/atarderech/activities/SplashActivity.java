/*
 * Launch screen that makes sure a Firebase user exists, signing in anonymously when none is signed
 * in, and then loads questions. It picks a question database file from the stored language, keeps
 * only questions whose licence fields match the stored licence type, and puts them in the
 * MyApplication list. After a two-second wait on a worker thread, it posts back to the main thread
 * to open MainActivityNew. A launch whose extras carry "type" equal to "link" skips loading and
 * opens EventsActivity instead.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import ralnonor.il.co.atarderech.DBHelper.DBHelper;
import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.IDownloadComplete;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SplashActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Delay in milliseconds between a successful load and the move to the main screen.
     */
    private final long SLEEP_TIME = 2000;
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        progressBar = findViewById(R.id.progressBar);
        // Created on the main thread in onCreate, so its posted runnables run on the main thread.
        handler = new Handler();
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        // is User already logged in ?
        if (currentUser == null) {
            //not logged in
            firebaseAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull @NotNull Task<AuthResult> task) {
                    // Questions are loaded whether or not anonymous sign-in succeeds; only success
                    // is logged.
                    if (task.isSuccessful()) {
                        Log.i(TAG, "Login success");
                    }
                    downloadQuestions();
                }
            });
        } else {
            //user logged in
            Log.i(TAG, "User already logged in: " + currentUser.getUid());
            downloadQuestions();
        }
    }

    private void downloadQuestions() {
        IDownloadComplete downloadListener = new IDownloadComplete() {
            @Override
            public void onDownloadCompleted(boolean isSuccess, ArrayList<Question> questionArrayList) {
                // Hidden on success and on failure alike.
                progressBar.setVisibility(View.GONE);
                // A failed, null or empty result is only logged. The splash screen then stays up
                // with no navigation, and back is disabled.
                if (isSuccess && questionArrayList != null && questionArrayList.size() > 0) {
                    Log.i(TAG, "onDownloadCompleted: language size" + questionArrayList.size());
                    MyApplication.getInstance().getAllQuestions().clear();
                    ArrayList<Question> questionsOfLicenceList = new ArrayList<>();
                    String licenceType = SharedPreferenceManager.getInstance(SplashActivity.this).readLicenceType();
                    for (Question question : questionArrayList) {
                        // A question is kept if any of its six licence fields equals the stored
                        // licence type; for example, a question whose fourth licence field matches
                        // is kept even when the other five do not.
                        if (question.getLicenceType1().equals(licenceType) || question.getLicenceType2().equals(licenceType)
                                || question.getLicenceType3().equals(licenceType)
                                || question.getLicenceType4().equals(licenceType)
                                || question.getLicenceType5().equals(licenceType)
                                || question.getLicenceType6().equals(licenceType)) {
                            questionsOfLicenceList.add(question);
                        }
                    }
                    // If nothing matches, the shared list stays empty from the clear above, yet
                    // navigation to the main screen still happens.
                    if (questionsOfLicenceList.size() > 0) {
                        Log.i(TAG, "questions according to language and licence type: " + questionsOfLicenceList.size());
                        MyApplication.getInstance().setAllQuestions(questionsOfLicenceList);
                    }
                    // The wait runs on a separate thread so the main thread is not blocked;
                    // starting the activity is handed back through handler.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(SLEEP_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(SplashActivity.this, MainActivityNew.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                        }
                    };
                    thread.start();
                } else {
                    Log.i(TAG, "no questions found ");
                }
            }
        };
        String languageKey = SharedPreferenceManager.getInstance(this).readCurrentLanguage();
        Log.i(TAG, "onCreate: " + languageKey);
        String databaseName;
        // Each known language key selects its own database file; the Hebrew key or any
        // unrecognised key uses the Hebrew file.
        if (languageKey.equals(Language_Type.Arabic.getKey())) {
            databaseName = "ar_questions_database.db";
        } else if (languageKey.equals(Language_Type.English.getKey())) {
            databaseName = "en_questions_database.db";
        } else if (languageKey.equals(Language_Type.Russuan.getKey())) {
            databaseName = "ru_questions_database.db";
        } else if (languageKey.equals(Language_Type.Frensh.getKey())) {
            databaseName = "fr_questions_database.db";
        } else if (languageKey.equals(Language_Type.Spanish.getKey())) {
            databaseName = "es_questions_database.db";
        } else {
            databaseName = "he_questions_database.db";
        }
        DBHelper dbHelper = new DBHelper(this, databaseName);
        Bundle bundle = getIntent().getExtras();
        // A normal launch has no extras and loads questions straight away.
        if (bundle == null) {
            dbHelper.getAllQuestions(downloadListener);
        } else {
            String type = bundle.getString("type");
            // Only this exact value takes the notification path; any other or missing "type" loads
            // questions as usual.
            if (type != null && type.equals("link")) {
                //comes from notification
                Intent intent = new Intent(this, EventsActivity.class);
                // Tells EventsActivity that it was opened from a notification.
                intent.putExtra("from_notif", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.clear();
                startActivity(intent);
                finish();
            } else {
                dbHelper.getAllQuestions(downloadListener);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // back is disabled on the splash screen
    }
}
