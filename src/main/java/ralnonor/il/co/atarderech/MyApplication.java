/*
 * Holds process-wide state for the app. On start it records the application context and itself in
 * static fields, turns on Firestore offline persistence, obtains analytics, subscribes to a
 * messaging topic and registers a notification channel. Its question list is an in-memory store
 * that other code fills through setAllQuestions and reads through getAllQuestions, so screens see
 * questions only after it has been filled. The static accessors return null until onCreate has
 * run.
 */
package ralnonor.il.co.atarderech;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.messaging.FirebaseMessaging;

import ralnonor.il.co.atarderech.helpers.FirSingleton;
import ralnonor.il.co.atarderech.model.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    private static final String TAG = "MyApplication";
    private static MyApplication instance;

    private static Context context;

    /**
     * getAllQuestions returns this same list object, so a caller that modifies the returned list
     * changes the stored data.
     */
    private ArrayList<Question> questionList = new ArrayList<Question>();
    private int currentCategoryQuestionsCount = 0;

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static MyApplication getInstance(){
        return instance;
    }

    public static File getCachedDir() {
        return context.getCacheDir();
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Assigned first, so getCachedDir and getAppContext work for every step below.
        context = getApplicationContext();

        instance = this;

        FirebaseFirestoreSettings settings =
                new FirebaseFirestoreSettings.Builder()
                        .setPersistenceEnabled(true)
                        .build();
        // Firestore settings must be applied before the database instance is first used, which is
        // why this runs early in onCreate.
        FirSingleton.getInstance().db.setFirestoreSettings(settings);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        subscribeToTopic();

        addNotificationChannel();

    }

    private void addNotificationChannel() {
        // Create channel to show notifications.
        String channelId  = getResources().getString(R.string.default_channel_id);
        String channelName = getResources().getString(R.string.default_channel_name);
        String description = getResources().getString(R.string.default_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Notification channels exist only from API 26; on older versions nothing is created.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){


            NotificationChannel channel=new NotificationChannel(channelId,
                    channelName,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setVibrationPattern(new long[]{0,1000,500,1000});
            channel.enableVibration(true);
            channel.setShowBadge(true);


            NotificationManager notificationManager=getSystemService(NotificationManager.class);


            // Created only when no channel with this id exists, so a channel already present keeps
            // the settings it has.
            if(notificationManager.getNotificationChannel(getResources().getString(R.string.default_channel_id))==null){
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    private void subscribeToTopic() {
         FirebaseMessaging.getInstance().subscribeToTopic(
                getString(R.string.topic));
    }

    public void setAllQuestions(List<Question> list){
        // Null or empty input is ignored; otherwise items are appended, so passing the same list
        // twice stores each question twice.
        if(list != null && list.size() > 0){
            questionList.addAll(list);
        }
    }

    public ArrayList<Question> getAllQuestions(){
        return questionList;
    }

}
