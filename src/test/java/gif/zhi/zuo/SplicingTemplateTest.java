/*
 * Checks the picture-splicing flow: choosing a template opens a picker asking for that template's
 * piece count, and the picked pictures fill the puzzle view on the next screen. From there, saving
 * writes one JPEG. A second test works the editing tools on a two-piece layout built straight from
 * paths. Test pictures are one-colour JPEGs of known sizes made with ffmpeg, so each piece is
 * identified by its bitmap size, read back by touching the view.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static gif.zhi.zuo.SpeedChangeTest.*;
import static gif.zhi.zuo.entity.PickerMediaParameter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.view.*;
import androidx.recyclerview.widget.*;
import com.xiaopo.flying.puzzle.*;
import gif.zhi.zuo.activty.*;
import gif.zhi.zuo.entity.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplicingTemplateTest {
    {
        // Instance initializer: grants storage permissions and resets the fake media store before
        // each test.
        home();
    }

    /**
     * Paths of every picture made by picked, in call order, gathered across all calls within one
     * test.
     */
    private final List<String> paths = new ArrayList<>();

    /**
     * Each index picks one of four sizes; for example, picked(0, 2) makes 200x100.jpg and
     * 150x150.jpg and records both paths. Returns a result intent carrying the models under
     * PICKER_MEDIA.
     */
    private Intent picked(int... which) throws Exception {
        ArrayList<MediaModel> models = new ArrayList<>();
        for (int i : which) {
            String size = new String[]{"200x100", "100x200", "150x150", "100x100"}[i];
            File f = TestMedia.picture(new File(App.getContext().getCacheDir(), size + ".jpg"), "red", size);
            paths.add(f.getPath());
            models.add(new MediaModel(f.getPath(), size, "", 0, 0));
        }
        return new Intent().putExtra(PICKER_MEDIA, models);
    }

    private static String at(PuzzleView view, float x, float y) {
        // A one-element array so the listener lambda can hand back its result.
        String[] size = {null};
        view.setOnPieceSelectedListener((piece, position) -> size[0] = piece.bitmap.getWidth() + "x" + piece.bitmap.getHeight());
        // x and y are fractions of the view's size. The ACTION_UP selects the piece under that
        // point; if no piece reports, the result stays null, which the until calls use as "not
        // laid out yet".
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0));
        return size[0];
    }

    @Test
    public void pickedPicturesFillTheTemplateAndSaveAsJpeg() throws Exception {
        Activity a = Robolectric.buildActivity(SplicingTemplateActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_splicing_template);
        // Eight templates are listed; clicking the third one must ask the picker for type 1 with a
        // minimum and maximum of 3.
        assertEquals(8, list.getChildCount());
        list.getChildAt(2).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PickerMediaParameter parameter = pick.getParcelableExtra(PICKER_MEDIA);
        assertEquals("1 3 3", parameter.getType() + " " + parameter.getMin() + " " + parameter.getMax());
        // Feeds back three pictures as if the picker had returned them; the screen then finishes
        // and opens the editor.
        shadowOf(a).receiveResult(pick, RESULT_OK, picked(0, 1, 2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        assertEquals(paths, next.getStringArrayListExtra("imgs"));
        assertEquals("3 2 1", next.getIntExtra("piece_size", 0) + " " + next.getIntExtra("theme_id", 0) + " " + next.getIntExtra("type", 0));
        Activity n = Robolectric.buildActivity(SplicingTemplateNextActivity.class, next).setup().get();
        PuzzleView view = n.findViewById(R.id.puzzle_view);
        // Waits until the piece in the lower right has a bitmap, meaning the layout is filled.
        until(() -> at(view, .75f, .75f) != null);
        // Shown bitmaps are scaled; for example, 200x100 appears as 320x160. Comparing as sets
        // leaves open which slot holds which picture.
        assertEquals(new HashSet<>(Arrays.asList("320x160", "160x320", "320x320")),
                new HashSet<>(Arrays.asList(at(view, .25f, .5f), at(view, .75f, .25f), at(view, .75f, .75f))));
        File img = new File(App.getContext().getImgPath());
        // Replaces the empty image folder with a plain file of the same name, so the first save
        // must fail.
        assertTrue(img.delete() && img.createNewFile());
        n.findViewById(R.id.top_bar_right_image).performClick();
        until(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save must close its progress dialog and keep the editor open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || n.isFinishing());
        // With the file gone, the second save succeeds, finishes the screen, and leaves exactly
        // one file in the folder.
        img.delete();
        n.findViewById(R.id.top_bar_right_image).performClick();
        until(n::isFinishing);
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        // ffprobe names the JPEG codec mjpeg.
        assertTrue(TestMedia.probe(saved[0]).contains("codec_name=mjpeg"));
    }

    @Test
    public void toolsActOnTheSelectedPieceOnly() throws Exception {
        Intent replacement = picked(3);
        // The replacement is made first, so paths reads 100x100, 200x100, 100x200, and subList(1,
        // 3) takes the last two for the layout.
        picked(0, 1);
        Activity n = Robolectric.buildActivity(SplicingTemplateNextActivity.class, new Intent()
                .putStringArrayListExtra("imgs", new ArrayList<>(paths.subList(1, 3)))).setup().get();
        PuzzleView view = n.findViewById(R.id.puzzle_view);
        until(() -> at(view, .75f, .5f) != null);
        String left = at(view, .25f, .5f);
        // Clears the selection so the replace button finds no piece, gives its toast, and starts
        // no picker.
        view.clearHandling();
        n.findViewById(R.id.btn_replace).performClick();
        assertEquals("请先选择一张图，再进行相关操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(n).getNextStartedActivityForResult());
        View bar = n.findViewById(R.id.degree_seek_bar);
        n.findViewById(R.id.btn_border).performClick();
        assertTrue(view.isNeedDrawLine() && bar.getVisibility() == View.VISIBLE);
        // A press at the bar's right end, after the border button showed the bar, must set the
        // line size to 30.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        assertEquals(30, view.getLineSize());
        // Selects the right piece so the rotate and flip buttons act on it.
        at(view, .75f, .5f);
        for (int id : new int[]{R.id.btn_rotate, R.id.btn_flip_horizontal, R.id.btn_flip_vertical}) n.findViewById(id).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Splitting the shadow canvas's description on "Bitmap at" gives one part per drawn piece
        // after the leading text; the asserts require only the second piece to carry the rotation
        // and both flips.
        String[] drawn = shadowOf(canvas).getDescription().split("Bitmap at");
        assertFalse(drawn[1].contains("rotate"));
        assertTrue(drawn[2], drawn[2].contains("rotate 90.0, scale -1.0 1.0, scale 1.0 -1.0"));
        n.findViewById(R.id.btn_replace).performClick();
        shadowOf(n).receiveResult(shadowOf(n).getNextStartedActivityForResult().intent, RESULT_OK, replacement);
        until(() -> "320x320".equals(at(view, .75f, .5f)));
        // Replacing the right piece must leave the left piece's bitmap as it was.
        assertEquals(left, at(view, .25f, .5f));
    }
}
