/*
 * Drives the speed-change screen through Robolectric with a real two-second test video made by
 * ffmpeg, and checks each saved file's length with ffprobe. Each test instance first builds a home
 * activity with storage permissions granted and an empty fake media store. The tests then either
 * reach SlowFastActivity through the video picker or start it directly. The shared save helper
 * moves the bar to a stop, presses save, and returns the path handed to the player, or null when
 * nothing was started.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.provider.*;
import android.view.*;
import androidx.recyclerview.widget.*;
import com.jaygoo.widget.*;
import gif.zhi.zuo.activty.*;
import java.io.*;
import java.util.*;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SpeedChangeTest {

    /**
     * Static so the other test classes can reuse it. It grants both storage permissions and resets
     * the fake media store before building a bare Activity, so every caller starts with no store
     * rows.
     */
    static Activity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        TestMedia.mediaStore();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Field initializers run in order for each test instance, so permissions and the media store
     * are set up before the video below is made.
     */
    private final Activity home = home();
    /**
     * The clip is 2 seconds long and has a sine audio track of the same length, so a speed change
     * shows up in the audio stream's duration.
     */
    private final File video = TestMedia.video(new File(App.getContext().getCacheDir(), "in.mp4"), 2, "320x240");

    public SpeedChangeTest() throws Exception {
    }

    private static String save(Intent intent, int stop) {
        SlowFastActivity a = Robolectric.buildActivity(SlowFastActivity.class, intent).setup().get();
        ((RangeSeekBar) a.findViewById(R.id.range_seek_bar)).setProgress(stop * 100f / 6);
        a.findViewById(R.id.top_bar_right_text).performClick();
        // Runs the work posted to the main looper, so the save and the following startActivity
        // have happened before the checks.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        // No started activity means nothing was saved; the caller then reads the toast instead.
        if (next == null) return null;
        assertTrue(a.isFinishing());
        assertEquals(SimplePlayer.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("path");
    }

    private static double seconds(String path) throws Exception {
        // (?s) lets .*? run across lines, and because the match is non-greedy, the first duration
        // after the audio stream's codec_type is taken.
        Matcher m = Pattern.compile("(?s)codec_type=audio.*?duration=([\\d.]+)").matcher(TestMedia.probe(new File(path)));
        // If nothing matches, group(1) throws IllegalStateException and the test fails there.
        m.find();
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void pickedVideoSavedAtDoubleSpeedThenPlayed() throws Exception {
        TestMedia.addRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, 2000);
        PickerVideoActivity.Companion.start(home, 5, "视频变速");
        Activity picker = Robolectric.buildActivity(PickerVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_video);
        // Waits for the picker to load the single row added to the fake store above.
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.top_bar_left_text).performClick();
        Intent slow = shadowOf(picker).getNextStartedActivity();
        assertEquals(SlowFastActivity.class.getName(), slow.getComponent().getClassName());
        // Checks the video path and the title extras together in one comparison.
        assertEquals(video.getPath() + "视频变速", slow.getStringExtra("videoPath") + slow.getStringExtra("title"));
        String out = save(slow, 4);
        // Stop 4 halves the 2 s clip to 1 s, the same value the lengths table below gives for stop
        // 4.
        assertEquals(1.0, seconds(out), 0.05);
    }

    @Test
    public void nextWithNoVideoCheckedOnlyCloses() {
        PickerVideoActivity.Companion.start(home, 5, "视频变速");
        Activity picker = Robolectric.buildActivity(PickerVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.top_bar_left_text).performClick();
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void eachStopHasItsSpeedAndTheMiddleSavesNothing() throws Exception {
        Intent intent = new Intent().putExtra("videoPath", video.getPath());
        // Expected lengths of the 2 s clip per stop, from 8 s at stop 0 (quarter speed) to 0.5 s
        // at stop 6 (four times); index 3 is unused because the middle stop saves nothing.
        double[] lengths = {8, 6, 4, 0, 1, 2 / 3.0, 0.5};
        for (int stop = 0; stop <= 6; stop++) {
            String out = save(intent, stop);
            // At the middle stop save returns null and the latest toast is compared instead; if a
            // path came back, the comparison is made against that path and fails.
            if (stop == 3) assertEquals("未修改，无需保存！", out == null ? ShadowToast.getTextOfLatestToast() : out);
            else assertEquals(lengths[stop], seconds(out), 0.05);
        }
        // Each of the six other stops saved one file, so the video folder holds exactly six.
        assertEquals(6, new File(App.getContext().getVideoPath()).list().length);
    }
}
