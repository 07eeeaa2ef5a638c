package ralnonor.il.co.atarderech;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Robolectric uses "Test" + the manifest's application class by itself. It makes a new Application
 * per test but keeps static state: the app's singletons would keep the previous test's context and
 * database (and work left over from that test could bind them to it again), so they are made anew
 * for this application before it starts. Nor does Robolectric run the manifest's content providers,
 * so Firebase is started here as FirebaseInitProvider starts it on a device, before the app's onCreate.
 */
public class TestMyApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        FirebaseApp.clearInstancesForTest();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        try {
            for (Class<?> singleton : new Class<?>[]{SharedPreferenceManager.class, MyDataService.class, ExamsDatabaseService.class}) {
                Constructor<?> constructor = singleton.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                // MyDataService keeps its first caller's context, an activity's in the app.
                instance.set(null, singleton == MyDataService.class ? null : constructor.newInstance(this));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    /** Robolectric ends each test here. */
    @Override
    public void onTerminate() {
        AppTestSupport.closeScreens();
        super.onTerminate();
    }
}
