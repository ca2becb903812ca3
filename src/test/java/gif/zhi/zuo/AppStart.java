package gif.zhi.zuo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start. Robolectric stands in for Android as its host: this launches the manifest's
 * launcher activity the way Android does and prints the texts its first screen shows.
 * Run with the README's start command; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher activity is read from the manifest rather than named, so the test follows
        // whatever it declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, as on a device.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs posted main-thread work, such as fragment commits, before printing.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
