/*
 * Helpers shared by the UI tests: they set up storage access, open activities fully, run the main
 * looper in 50 ms steps and find views by text. until and next wait in real time while idling the
 * looper, so both background threads and posted callbacks get to finish. click and item idle after
 * each tap so its effects are visible to the next assertion.
 */
package gif.zhi.zuo;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** UI steps shared by the Home, Picker, Setting, Preview and Product tests. */
public final class HomeSteps {

    /** An external storage whose all-files access follows the permission; storage granted if asked. */
    public static void grant(boolean storage) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds an sdcard external directory, then puts the all-files app op in its default mode,
        // where the permission grant below decides access.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        if (storage) shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE);
    }

    public static File dir() {
        return RuntimeEnvironment.getApplication().getCacheDir();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives create, start, resume and visible, so views exist and listeners are bound
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        // Advances the main looper clock by 50 ms and runs whatever falls due, including delayed
        // posts within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void click(View view) {
        // performClick returns false when the view has no click listener, so this assertion
        // catches taps on inert views.
        assertTrue(view.performClick());
        idle();
    }

    public static void until(BooleanSupplier ok) throws InterruptedException {
        boolean done;
        // Up to 1200 rounds of idle plus a 50 ms sleep, about one minute of wall time; done keeps
        // the last check so the final assert reports it.
        for (int i = 0; !(done = ok.getAsBoolean()) && i < 1200; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done);
    }

    /** The next activity started, waited for; it must be of this type. */
    public static Intent next(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Pops started intents from the shadow's queue; the first one found must be of the given
        // type.
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Lays the list out; the item view at position, tapped if asked. */
    public static View item(RecyclerView list, int position, boolean tap) {
        // OR-ing EXACTLY with a size builds an exact measure spec, giving the list a 1080 by 1920
        // px area; without a layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.EXACTLY | 1080, View.MeasureSpec.EXACTLY | 1920);
        list.layout(0, 0, 1080, 1920);
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        if (tap) click(view);
        return view;
    }

    /** The shown text view (or QMUI title) with this text, or null. */
    public static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return null;
        // QMUIQQFaceView is not a TextView and keeps its own text, so it is read separately.
        Object shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (shown != null && text.equals(shown.toString())) return view;
        // Depth first, children in order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
