/*
 * Checks that three one-colour 320x240 pictures become a three-second H.264 video, saved in the
 * app's video folder and opened in the picture-video player. The test waits for the play button to
 * appear, checks the temporary folder was emptied, then follows the player intent to the file and
 * reads it with ffprobe.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static gif.zhi.zuo.SpeedChangeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.view.*;
import com.luck.picture.lib.*;
import gif.zhi.zuo.activty.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ToVideoTest {
    @Test
    public void picturesBecomeH264VideoOneSecondEach() throws Exception {
        Activity home = home();
        ArrayList<String> pictures = new ArrayList<>();
        for (String c : new String[]{"red", "green", "blue"}) {
            pictures.add(TestMedia.picture(new File(App.getContext().getCacheDir(), c + ".jpg"), c, "320x240").getPath());
        }
        ToVideoActivity.Companion.show(home, pictures);
        Activity a = Robolectric.buildActivity(ToVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The conversion finishes in the background; the play text appears only when it is done.
        until(() -> text(a, "播放视频") != null);
        assertEquals(0, new File(App.getContext().getCacheTempPath()).list().length);
        text(a, "播放视频").performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videoPath"));
        assertEquals(App.getContext().getVideoPath(), video.getParent());
        String info = TestMedia.probe(video);
        // The format section's duration of 3.0 for three pictures means one second per picture.
        assertTrue(info, info.matches("(?s).*codec_name=h264.*\\[FORMAT].*duration=3\\.0.*"));
    }
}
