/*
 * Saves two ProductVideoInfo rows through LitePal, a video and then a GIF made from it, and opens
 * the works list. The later row must come first; the GIF row shows its size but hides the
 * duration, the video row shows its duration, and tapping opens the picture preview or the video
 * player with the matching extras.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gif.zhi.zuo.activty.*;
import gif.zhi.zuo.entity.ProductVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProductWorksTest {

    @Test
    public void listsWorksNewestFirstAndOpensEachInItsViewer() throws Exception {
        File video = TestMedia.video(new File(dir(), "v.mp4"), 2, "160x120");
        save(video, true, 2000);
        // Saved second, so it is expected at position 0; duration 0 and not a video.
        File gif = save(TestMedia.ffmpeg(new File(dir(), "g.gif"), "-i", video.getPath()), false, 0);
        ProductActivity page = open(ProductActivity.class, null);
        RecyclerView list = page.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = item(list, 0, false), older = item(list, 1, false);
        assertEquals("g.gif", text(newest, R.id.title));
        // Size in KB with one decimal, e.g. 2560 bytes gives 2.5 KB; String.format uses the
        // default locale.
        assertEquals(String.format("%.1f KB", gif.length() / 1024.0), text(newest, R.id.tvSize));
        assertFalse(newest.findViewById(R.id.tv_duration).isShown());
        assertEquals("v.mp4", text(older, R.id.title));
        // 2000 ms shows as 00:02.
        assertEquals("00:02", text(older, R.id.tv_duration));
        assertTrue(older.findViewById(R.id.tv_duration).isShown());

        item(list, 0, true);
        assertEquals(gif.getPath(), next(page, PreviewPicActivity.class).getStringExtra("imagePath"));
        item(list, 1, true);
        Intent player = next(page, SimplePlayer.class);
        assertEquals(video.getPath(), player.getStringExtra("path"));
        assertEquals("v.mp4", player.getStringExtra("title"));
    }

    private static File save(File file, boolean video, int ms) {
        ProductVideoInfo info = new ProductVideoInfo();
        info.setPath(file.getPath());
        info.setTitle(file.getName());
        info.setVideo(video);
        info.setDuration(ms);
        info.setSize(file.length());
        info.save();
        return file;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
