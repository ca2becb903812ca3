/*
 * Starts each test on the settings tab of MainActivity, then opens feedback and the two policy
 * pages from their text entries. Feedback must treat its three choices as a single choice, shown
 * by background resource, and submitting must toast, clear both fields and finish. The policy test
 * checks the type extra and the displayed string for each page.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import gif.zhi.zuo.activty.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = open(MainActivity.class, null);
        click(main.findViewById(R.id.tab_setting));
    }

    @Test
    public void feedbackTakesOneChoiceSubmitsClearsAndCloses() throws Exception {
        click(text(main, "意见反馈"));
        FeedbackActivity page = open(FeedbackActivity.class, next(main, FeedbackActivity.class));
        int[] choices = {R.id.t1, R.id.t2, R.id.t3};
        for (int chosen : choices) {
            click(page.findViewById(chosen));
            // The chosen option must use bu2 and the others bu1, so each click moves the mark.
            for (int choice : choices)
                assertEquals(choice == chosen ? R.mipmap.bu2 : R.mipmap.bu1,
                        shadowOf(page.findViewById(choice).getBackground()).getCreatedFromResId());
        }
        EditText content = page.findViewById(R.id.etContent), contact = page.findViewById(R.id.etContent1);
        content.setText("播放卡顿");
        contact.setText("12345");
        click(text(page, "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Both fields are concatenated, so an empty string means both were cleared.
        assertEquals("", content.getText().toString() + contact.getText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyPolicyAndUserAgreementShowTheirTexts() throws Exception {
        String[] titles = {"隐私政策", "用户协议"};
        int[] texts = {R.string.privacy_policy, R.string.user_agreement};
        for (int type = 0; type < 2; type++) {
            click(text(main, titles[type]));
            Intent intent = next(main, PrivacyActivity.class);
            // The loop index is the type: 0 for the first title and 1 for the second, each showing
            // its matching string resource.
            assertEquals(type, intent.getIntExtra("type", -1));
            PrivacyActivity page = open(PrivacyActivity.class, intent);
            assertNotNull(text(page, titles[type]));
            assertEquals(main.getString(texts[type]), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
