package ralnonor.il.co.atarderech;

import static ralnonor.il.co.atarderech.AppTestSupport.waitUntil;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralnonor.il.co.atarderech.activities.MainActivityNew;

/**
 * The start, not a test (surefire's default names leave it out): runs the app under Robolectric
 * as its launcher would, from MyApplication and SplashActivity, and prints what the home screen
 * shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivityNew home = AppTestSupport.startHome().get();
        TextView progress = home.findViewById(R.id.progressTextView);
        waitUntil("the home screen's progress", () -> progress.getText().length() > 0);
        System.out.println("Home screen: " + progress.getText());
    }
}
