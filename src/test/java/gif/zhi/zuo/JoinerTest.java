/*
 * Exercises the two-clip joining page with real clips made by ffmpeg. clip builds a coloured clip
 * with audio and registers its size and length with Robolectric's metadata and player shadows; the
 * page is started from a home activity and both VideoViews get prepared players. The first seek
 * bar is driven with synthetic touches, the save is started, and the output is checked with
 * ffprobe text and by sampling one pixel at chosen times.
 */
package gif.zhi.zuo;

import static android.media.MediaMetadataRetriever.*;
import static gif.zhi.zuo.HomeSteps.*;
import static gif.zhi.zuo.SpeedChangeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.media.*;
import android.view.*;
import android.widget.*;
import gif.zhi.zuo.activty.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.*;

@RunWith(RobolectricTestRunner.class)
public class JoinerTest {
    private final File dir = App.getContext().getCacheDir();
    private JoinerActivity a;

    private String clip(String color, String w, String h, int s) throws Exception {
        // A lavfi colour source at 10 fps plus a sine track of the same length, cut by -shortest
        // so both streams end together.
        String path = TestMedia.ffmpeg(new File(dir, color + ".mp4"), "-f", "lavfi", "-i", "color=" + color + ":size=" + w + "x" + h
                + ":rate=10:duration=" + s, "-f", "lavfi", "-i", "sine=duration=" + s, "-shortest", "-pix_fmt", "yuv420p").getPath();
        // The shadows do not read the real file, so width, height and duration in ms are
        // registered for the path the page will query.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, w);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, h);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(s * 1000, 0));
        return path;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float at) {
        // Touch x lies between 8 dp insets at each end; e.g. with density 1 and width 200, at 0.4
        // gives 8 + 184 * 0.4 = 81.6.
        float r = 8 * v.getResources().getDisplayMetrics().density;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r + (v.getWidth() - 2 * r) * at, 5, 0));
    }

    private String color(File video, String at) throws Exception {
        // Scales the frame at time at down to one rgb24 pixel, three bytes.
        byte[] px = Files.readAllBytes(TestMedia.ffmpeg(new File(dir, at + ".rgb"), "-ss", at, "-i", video.getPath(),
                "-frames:v", "1", "-s", "1x1", "-pix_fmt", "rgb24", "-f", "rawvideo").toPath());
        // Red channel above 200 means the red clip, blue above 200 the blue clip, anything else
        // "?".
        return (px[0] & 255) > 200 ? "red" : (px[2] & 255) > 200 ? "blue" : "?";
    }

    @Test
    public void joinsTrimmedClipsInOrderAtTheTallerSize() throws Exception {
        Activity home = home();
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(clip("red", "320", "480", 3), clip("blue", "240", "320", 2)));
        JoinerActivity.Companion.show(home, paths, "视频拼接");
        a = Robolectric.buildActivity(JoinerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int[] views = {R.id.video_view1, R.id.video_view2};
        for (int i = 0; i < 2; i++) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(paths.get(i));
            player.prepare();
            shadowOf((VideoView) a.findViewById(views[i])).getOnPreparedListener().onPrepared(player);
        }
        // Before trimming, the first clip's cut time is its full 3 s.
        assertEquals("裁剪时长：3秒", text(R.id.tv_video_cutter_time1));
        View bar = a.findViewById(R.id.video_seek_bar1);
        // Two downs, at 0.4 then 0.9, then drags to 0 and to 1; the cut time reads 0 s and then 2
        // s.
        touch(bar, MotionEvent.ACTION_DOWN, 0.4f);
        touch(bar, MotionEvent.ACTION_DOWN, 0.9f);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals("裁剪时长：0秒", text(R.id.tv_video_cutter_time1));
        touch(bar, MotionEvent.ACTION_MOVE, 1);
        assertEquals("裁剪时长：2秒", text(R.id.tv_video_cutter_time1));
        a.findViewById(R.id.top_bar_right_text).performClick();
        until(a::isFinishing);
        File[] out = new File(App.getContext().getVideoPath()).listFiles();
        assertEquals(1, out.length);
        String info = TestMedia.probe(out[0]);
        // The output takes the larger clip's 320x480, and its duration is near 4 s: 2 s kept from
        // the red clip plus the 2-second blue clip.
        assertTrue(info, info.matches("(?s).*width=320.*height=480.*\\[FORMAT].*duration=(3\\.9|4\\.[01]).*"));
        // At 0.5 s the red clip plays and at 3.5 s the blue one, so the order is kept.
        assertEquals("red blue", color(out[0], "0.5") + " " + color(out[0], "3.5"));
    }

    @Test
    public void videosWithoutSizeEndTheSaveWithTheFailureTip() throws Exception {
        Activity home = home();
        // No size is registered for this path, so the page finds no width or height for either
        // copy.
        String path = TestMedia.video(new File(dir, "v.mp4"), 1, "320x240").getPath();
        JoinerActivity.Companion.show(home, new ArrayList<>(Arrays.asList(path, path)), "视频拼接");
        a = Robolectric.buildActivity(JoinerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.top_bar_right_text).performClick();
        until(() -> "处理失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure tip, the dialog must not be showing and the page must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
    }
}
