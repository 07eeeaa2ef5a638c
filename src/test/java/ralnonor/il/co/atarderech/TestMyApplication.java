package ralnonor.il.co.atarderech;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import java.lang.reflect.Field;

/**
 * Robolectric uses "Test" + the manifest's application class by itself. It makes a new Application
 * per test but keeps static state: the app's singletons hold the previous test's context and
 * database, so they are dropped before the app starts again.
 */
public class TestMyApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        FirebaseApp.clearInstancesForTest();
        try {
            for (Class<?> singleton : new Class<?>[]{SharedPreferenceManager.class, MyDataService.class, ExamsDatabaseService.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }
}
