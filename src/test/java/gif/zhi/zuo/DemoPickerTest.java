/*
 * For each of four buttons in TestFragment, clicks the button and checks that the picker launch
 * carries the expected type and max count. It then returns RESULT_OK with two image entries and
 * checks that the screen shows the matching tip text.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static gif.zhi.zuo.SpeedChangeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import androidx.appcompat.app.*;
import gif.zhi.zuo.entity.*;
import gif.zhi.zuo.fragment.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DemoPickerTest {

    @Test
    public void eachButtonOpensThePickerAndTipsItsResult() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The same two-item result is returned for every button. The first button's tip is the
        // first path, and the others are counts of 2 in each button's own wording.
        Intent result = new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA, new ArrayList<>(Arrays.asList(
                new MediaModel("/sdcard/a.jpg", "a", "", 0, 0), new MediaModel("/sdcard/b.jpg", "b", "", 0, 0))));
        int[] buttons = {R.id.btn_picker1, R.id.btn_picker2, R.id.btn_picker3, R.id.btn_picker4};
        String[] kinds = {"1 1", "1 9", "2 9", "3 9"};
        String[] tips = {"/sdcard/a.jpg", "选择了2张图片", "选择了2个视频", "选择了2个音频"};
        for (int i = 0; i < 4; i++) {
            fragment.requireView().findViewById(buttons[i]).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            PickerMediaParameter parameter = pick.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
            assertEquals(kinds[i], parameter.getType() + " " + parameter.getMax());
            shadowOf(a).receiveResult(pick, PickerMediaParameter.RESULT_OK, result);
            // Runs queued main-thread work, so the result has been handled before the tip text is
            // looked up.
            ShadowLooper.idleMainLooper();
            assertNotNull(tips[i], text(a, tips[i]));
        }
    }
}
