/*
 * Binds each list adapter to a RecyclerView set as the content of a bare AppCompatActivity and
 * reads back the bound rows. row idles the main looper first so pending layout runs, then finds
 * the row's view by position. Of the three MediaModel entries, only the middle one carries a
 * duration, 01:05 or 65000 ms.
 */
package gif.zhi.zuo;

import static org.junit.Assert.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.*;
import androidx.recyclerview.widget.*;
import com.chad.library.adapter.base.viewholder.*;
import gif.zhi.zuo.adapter.*;
import gif.zhi.zuo.entity.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<MediaModel> media = Arrays.asList(new MediaModel("/sdcard/a.jpg", "a", "", 0, 0),
            new MediaModel("/sdcard/b.mp4", "b", "01:05", 65000, 2), new MediaModel("/sdcard/c.jpg", "c", "", 0, 0));
    private final RecyclerView list = new RecyclerView(activity);

    private void show(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    private View row(int row) {
        // Adapter updates post a layout; running the looper applies it before the row is read.
        ShadowLooper.idleMainLooper();
        return list.getLayoutManager().findViewByPosition(row);
    }

    private int shown(int row, int id) {
        return row(row).findViewById(id).getVisibility();
    }

    private String text(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    private int level(int row) {
        return ((ImageView) row(row).findViewById(R.id.iv_item2)).getDrawable().getLevel();
    }

    @Test
    public void compressStatusShowsOnTheCompressingRowOnly() {
        CompressVidAdapter adapter = new CompressVidAdapter(new ArrayList<>(media));
        show(adapter);
        // Progress 40 shows the percentage, 100 the done text and -100 the failure text; only row
        // 1 shows a status.
        adapter.setCompressPosition(1, 40);
        assertEquals("压缩中 40%", text(1, R.id.tv_item2));
        assertEquals(View.VISIBLE, shown(1, R.id.tv_item2));
        assertEquals(View.GONE, shown(0, R.id.tv_item2));
        adapter.setCompressPosition(1, 100);
        assertEquals("压缩完成~", text(1, R.id.tv_item2));
        adapter.setCompressPosition(1, -100);
        assertEquals("压缩失败！", text(1, R.id.tv_item2));
    }

    @Test
    public void filterListMarksExactlyOneFilter() {
        ArrayList<FilterModel> models = FilterModel.getModels(activity);
        FilterAdapter adapter = new FilterAdapter(models);
        show(adapter);
        assertEquals(models.get(1).getName(), text(1, R.id.tv_item));
        // Row 0 starts selected; updateCheck moves the mark so only the new row is selected.
        assertTrue(row(0).findViewById(R.id.tv_item).isSelected());
        adapter.updateCheck(2);
        assertEquals("false true", row(0).findViewById(R.id.tv_item).isSelected() + " " + row(2).findViewById(R.id.tv_item).isSelected());
    }

    @Test
    public void mediaGridKeepsTheSharedSelectionWithinItsMax() {
        // The adapter gets this same list and must change it, so its contents reflect what the
        // grid selects.
        ArrayList<MediaModel> selected = new ArrayList<>(media.subList(0, 1));
        PickerMediaAdapter2 adapter = new PickerMediaAdapter2(new ArrayList<>(media), selected);
        List<Integer> sizes = new ArrayList<>();
        adapter.setListener(new PickerMediaAdapter2.Listener() {
            public void updateSelectData(int size) {
                sizes.add(size);
            }

            public void isMaxSize() {
                sizes.add(-1);
            }
        });
        adapter.setSelectMax(2);
        show(adapter);
        // Selected items show image level 2, unselected ones level 1.
        assertEquals("2 1", level(0) + " " + level(1));
        assertEquals("01:05", text(1, R.id.tv_item1));
        assertEquals(View.INVISIBLE, shown(0, R.id.tv_item1));
        // Tapping row 1 brings the selection to 2 and reports 2; tapping row 2 at the max reports
        // -1 and adds nothing; tapping the selected row 0 removes it and reports 1.
        row(1).performClick();
        row(2).performClick();
        row(0).performClick();
        assertEquals(media.subList(1, 2), selected);
        assertEquals(Arrays.asList(2, -1, 1), sizes);
        assertEquals("1 2 1", level(0) + " " + level(1) + " " + level(2));
        // Binding one holder to row 0 then row 1 checks that the duration label hidden for row 0
        // is shown again on reuse.
        BaseViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.getView(R.id.tv_item1).getVisibility());
    }

    @Test
    public void photoGridTogglesTheTappedPosition() {
        PickerPhotoAdapter1 adapter = new PickerPhotoAdapter1();
        adapter.setNewInstance(new ArrayList<>(media));
        show(adapter);
        assertEquals(View.INVISIBLE, shown(0, R.id.layoutVideo));
        assertEquals(View.VISIBLE, shown(1, R.id.layoutVideo));
        assertEquals("01:05", text(1, R.id.tv_time));
        assertEquals(View.INVISIBLE, shown(1, R.id.iv_item2));
        // checkMap is keyed by position; a second tap on the same row removes its entry.
        row(1).performClick();
        assertEquals(View.VISIBLE, shown(1, R.id.iv_item2));
        assertEquals(media.get(1), adapter.checkMap.get(1));
        row(1).performClick();
        assertTrue(adapter.checkMap.isEmpty());
    }
}
