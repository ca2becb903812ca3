/*
 * Drives the home screen end to end under Robolectric. Each test opens MainActivity with storage
 * granted, taps an entry, walks through the media picker with rows seeded by TestMedia, and checks
 * the intent, file or database row the job leaves behind. The private pick helper is the shared
 * path: it seeds the media store, taps the entry, checks the picker request, selects every seeded
 * file, and feeds the picker's result back into the home activity. toGif builds on pick to reach a
 * GIF page whose player is already prepared. Output files are checked through the text that
 * TestMedia.probe returns.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import gif.zhi.zuo.activty.*;
import gif.zhi.zuo.entity.*;
import gif.zhi.zuo.fragment.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        // Storage is granted before the activity starts, since the picker and the jobs read
        // external media.
        grant(true);
        main = open(MainActivity.class, null);
    }

    @Test
    public void opensHomeWithEntriesAndSwitchesToSettings() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFrament);
        // Every home entry label and both tab labels must be found as shown text in the view tree.
        for (String entry : "视频转GIF 图片转GIF 视频拼接 视频变速 模板拼图 图片转视频 我的作品 首页 设置".split(" "))
            assertNotNull(entry, text(main, entry));
        // The tab tap must swap the container's fragment and mark the settings tab selected.
        click(main.findViewById(R.id.tab_setting));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SettingFragment);
        assertTrue(main.findViewById(R.id.tab_setting).isSelected());
        assertNotNull(text(main, "意见反馈"));
    }

    @Test
    public void videoToGifWritesTheWholeRangeAndPreviewsIt() throws Exception {
        // A 3-second 320x240 clip; toGif tells the player it lasts 3000 ms, so the default range
        // covers the whole clip.
        File video = TestMedia.video(new File(dir(), "v.mp4"), 3, "320x240");
        ToGifActivity page = toGif(video, 3000);
        click(text(page, "处理并保存"));
        Intent preview = next(page, PreviewPicActivity.class);
        File gif = new File(preview.getStringExtra("imagePath"));
        assertEquals(App.getContext().getImgPath(), gif.getParent());
        String probe = TestMedia.probe(gif);
        // The probe must report a GIF stream lasting exactly 3 s, meaning the full range was
        // converted.
        assertTrue(probe, probe.contains("codec_name=gif") && probe.contains("duration=3.000000"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoToGifFailureDeletesThePartialFileAndStays() throws Exception {
        File bad = TestMedia.video(new File(dir(), "bad.mp4"), 2, "320x240");
        byte[] b = Files.readAllBytes(bad.toPath());
        // Searching the bytes as ISO-8859-1 maps each byte to one char, so the index found is a
        // byte offset of the mdat type.
        int mdat = new String(b, StandardCharsets.ISO_8859_1).indexOf("mdat");
        // The four bytes before the type hold the box size big-endian, so this zeroes the payload
        // from just after the type to the box end; e.g. an mdat type at offset 40 with size 1000
        // means a box from 36 to 1036, blanked from 44 to 1036, so the header still parses but the
        // frames hold only zeros.
        Arrays.fill(b, mdat + 4, mdat - 4 + ByteBuffer.wrap(b, mdat - 4, 4).getInt(), (byte) 0);
        Files.write(bad.toPath(), b);
        ToGifActivity page = toGif(bad, 2000);
        click(text(page, "处理并保存"));
        assertEquals("处理失败，可能格式不支持或已处理过！", ShadowToast.getTextOfLatestToast());
        // The image folder must be empty again, so the partly written GIF was removed.
        assertEquals(0, new File(App.getContext().getImgPath()).list().length);
        assertFalse(page.isFinishing());
        // No preview is started on failure.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void picturesToGifSavesAShrunkGifAndOpensMyWorks() throws Exception {
        // Two 320x240 pictures with a picker limit of 20; after the job runs, the works list is
        // expected to open.
        pick(R.id.tuzhuan, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PickerMediaParameter.TYPE_PICTURE, 20,
                TestMedia.picture(new File(dir(), "a.png"), "red", "320x240"),
                TestMedia.picture(new File(dir(), "b.png"), "blue", "320x240"));
        next(main, ProductActivity.class);
        // Rows come newest first; exactly one must exist, and it must describe the saved GIF file.
        List<ProductVideoInfo> rows = LitePal.order("id desc").find(ProductVideoInfo.class);
        ProductVideoInfo row = rows.get(0);
        File gif = new File(row.getPath());
        assertEquals(1, rows.size());
        assertEquals(App.getContext().getImgPath(), gif.getParent());
        assertEquals(gif.getName(), row.getTitle());
        assertEquals(gif.length(), row.getSize());
        assertFalse(row.isVideo());
        String probe = TestMedia.probe(gif);
        // A 320x240 input must come out at 80x60, a quarter per side; the trailing newline stops
        // 800 or 600 from matching.
        assertTrue(probe, probe.contains("codec_name=gif") && probe.contains("width=80\n") && probe.contains("height=60\n"));
    }

    @Test
    public void leavingHomeWhileTheGifIsMadeDoesNotCrash() throws Exception {
        Throwable[] crash = {null};
        // Exceptions thrown on any thread without its own handler land here, so a crash in the
        // background job can be asserted afterwards.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        pick(R.id.tuzhuan, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PickerMediaParameter.TYPE_PICTURE, 20,
                TestMedia.picture(new File(dir(), "a.png"), "red", "320x240"));
        Thread[] worker = {null};
        // Polls all live threads for one whose stack mentions HomeFrament, meaning the job is
        // still running inside the fragment's code.
        until(() -> (worker[0] = Thread.getAllStackTraces().entrySet().stream().filter(t -> Arrays.toString(t.getValue())
                .contains("HomeFrament")).map(Map.Entry::getKey).findAny().orElse(null)) != null);
        // Switching tabs removes the home fragment while that thread is still working.
        click(main.findViewById(R.id.tab_setting));
        // Waits for the worker to end, then runs any callbacks it posted to the main looper, where
        // a crash against the removed fragment would surface.
        worker[0].join();
        idle();
        // Restores the handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void theOtherEntriesOpenTheirJobs() throws Exception {
        // These files are never created; only their paths travel through the picker rows and into
        // the extras.
        File a = new File(dir(), "a.mp4"), b = new File(dir(), "b.mp4");
        // Joining allows exactly two videos, and both paths must reach JoinerActivity in pick
        // order.
        pick(R.id.pinjie, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PickerMediaParameter.TYPE_VIDEO, 2, a, b);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), next(main, JoinerActivity.class).getStringArrayListExtra("videoPaths"));
        pick(R.id.zhuanshipin, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PickerMediaParameter.TYPE_PICTURE, 20, a);
        assertEquals(Arrays.asList(a.getPath()), next(main, ToVideoActivity.class).getStringArrayListExtra("imagePaths"));
        // The speed, template and works entries start their pages directly, without the picker.
        click(main.findViewById(R.id.biansu));
        assertEquals(5, next(main, PickerVideoActivity.class).getIntExtra("flag", 0));
        click(main.findViewById(R.id.pintu));
        next(main, SplicingTemplateActivity.class);
        click(main.findViewById(R.id.zuopin));
        next(main, ProductActivity.class);
    }

    /** 视频转GIF via the picker; the player prepared with the video's length. */
    private ToGifActivity toGif(File video, int ms) throws Exception {
        pick(R.id.zhuanhuan, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PickerMediaParameter.TYPE_VIDEO, 20, video);
        Intent intent = next(main, ToGifActivity.class);
        assertEquals(video.getPath(), intent.getStringExtra("videoPath"));
        ToGifActivity page = open(ToGifActivity.class, intent);
        // Registers the clip with ShadowMediaPlayer so preparing it reports ms as its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // Fires the VideoView's own prepared listener with that player, which is how the page
        // learns the clip length here.
        shadowOf((VideoView) page.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
        return page;
    }

    /** Taps the entry, checks the picker's kind and limit, picks all and hands the result back. */
    private void pick(int entry, Uri uri, int type, int max, File... files) throws Exception {
        // Resets the media store, then adds one row per file, each with a duration of 3000 ms.
        TestMedia.mediaStore();
        for (File file : files) TestMedia.addRow(uri, file, 3000);
        click(main.findViewById(entry));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // A start for result is also queued as a plain started activity; draining it keeps the
        // later next call from seeing the picker instead of the job page.
        shadowOf(main).getNextStartedActivity();
        PickerMediaParameter asked = request.intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(type, asked.getType());
        assertEquals(max, asked.getMax());
        PickerMediaActivity picker = open(PickerMediaActivity.class, request.intent);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // The picker loads its rows asynchronously, so it waits until the list is shown before
        // tapping.
        until(list::isShown);
        for (int i = 0; i < files.length; i++) item(list, i, true);
        click(text(picker, "确定"));
        // Hands the picker's result code and intent back to the home activity as if the picker had
        // finished; idle then lets the home react by starting the job.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }
}
