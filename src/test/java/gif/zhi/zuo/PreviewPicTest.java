/*
 * Opens preview pages from a MainActivity host built for each test instance; started pops the next
 * intent from the host, checks its type and builds that activity from it. Checks that an existing
 * picture is shown and that a missing path makes the preview and GIF pages show a tip and finish.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import gif.zhi.zuo.activty.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewPicTest {
    private final Activity host = open(MainActivity.class, null);

    @Test
    public void showsThePicture() throws Exception {
        File picture = TestMedia.picture(new File(dir(), "p.png"), "green", "64x32");
        PreviewPicActivity.show(host, picture.getPath());
        PreviewPicActivity page = started(PreviewPicActivity.class);
        ImageView view = page.findViewById(R.id.pv_preview);
        // The image loads asynchronously, so it waits until a bitmap drawable is set.
        until(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The source is 64x32; width twice the height means the aspect ratio survives any scaling.
        assertEquals(2 * shown.getHeight(), shown.getWidth());
        assertFalse(page.isFinishing());
    }

    @Test
    public void missingPictureOrVideoToastsAndCloses() throws Exception {
        // Nothing is ever written to this path.
        String missing = new File(dir(), "gone").getPath();
        PreviewPicActivity.show(host, missing);
        assertTrue(started(PreviewPicActivity.class).isFinishing());
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
        ToGifActivity.show(host, missing, "视频转GIF");
        assertTrue(started(ToGifActivity.class).isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
    }

    private <T extends Activity> T started(Class<T> type) throws Exception {
        return open(type, next(host, type));
    }
}
