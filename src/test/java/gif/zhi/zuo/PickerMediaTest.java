/*
 * Tests the media picker opened through PickerMediaContract. load seeds the media store with the
 * collected files, each lasting 65000 ms, opens the picker with the contract's intent and waits
 * for its list. checked reads a row's checkbox, and result parses the returned intent through the
 * same contract instance. Tips are found as shown text, and a refusal is simulated by answering
 * the activity's own permission request.
 */
package gif.zhi.zuo;

import static gif.zhi.zuo.HomeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import gif.zhi.zuo.activty.PickerMediaActivity;
import gif.zhi.zuo.entity.*;
import gif.zhi.zuo.view.PickerMediaContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {
    private final PickerMediaContract contract = new PickerMediaContract();
    private final List<File> files = new ArrayList<>();
    private PickerMediaActivity picker;
    private RecyclerView list;

    @Test
    public void picksAudioWithAPreselectedItemAndReturnsItWithTheRequestCode() throws Exception {
        grant(true);
        for (String name : new String[]{"a.m4a", "b.m4a"})
            files.add(TestMedia.ffmpeg(new File(dir(), name), "-f", "lavfi", "-i", "sine=duration=1"));
        // Its path matches the second file, so that row starts checked.
        MediaModel preselected = new MediaModel(files.get(1).getPath(), "b.m4a", "01:05", 65000, 1);
        load(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new PickerMediaParameter().audio().max(2)
                .pickerData(Arrays.asList(preselected)).requestCode(7));
        assertNotNull(text(picker, "选择音频"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(checked(0));
        assertTrue(checked(1));
        // The preselected row shows the duration text carried by the given model.
        assertEquals("01:05", ((TextView) item(list, 1, false).findViewById(R.id.tv_item)).getText().toString());
        item(list, 0, true);
        click(text(picker, "确定"));
        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(picker).getResultCode());
        PickerMediaResutl result = result();
        assertTrue(result.isPicker());
        assertEquals(7, result.getRequestCode());
        // The preselected item comes first, followed by the newly tapped file.
        assertEquals(Arrays.asList(preselected, new MediaModel(files.get(0).getPath(), "", "", 0, 1)), result.getResultData());
        // With an intent carrying no data, the result is not a pick for either code, yet request
        // code 7 from createIntent still comes back, so the contract instance keeps it.
        for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            result = contract.parseResult(code, new Intent());
            assertFalse(result.isPicker());
            assertEquals(7, result.getRequestCode());
        }
    }

    @Test
    public void tipsWhenNothingTooFewOrTooManyArePicked() throws Exception {
        // Min and max are both 2 over three pictures: confirming with none, confirming with one
        // and tapping a third each show a tip.
        pictures(new PickerMediaParameter().picture().min(2).max(2), 3);
        click(text(picker, "确定"));
        until(() -> text(picker, "请选择图片") != null);
        item(list, 0, true);
        click(text(picker, "确定"));
        until(() -> text(picker, "最少2张图片") != null);
        item(list, 1, true);
        item(list, 2, true);
        until(() -> text(picker, "最多2张图片") != null);
        // The third tap was refused, so only the first two stay checked.
        assertTrue(checked(0) && checked(1) && !checked(2));
        assertFalse(picker.isFinishing());
        click(text(picker, "确定"));
        assertEquals(2, result().getResultData().size());
    }

    @Test
    public void singleChoiceReplacesThePickAndASecondTapDropsIt() throws Exception {
        pictures(new PickerMediaParameter().picture(), 2);
        // Without min or max, a second item replaces the first, and tapping the checked item
        // clears it.
        item(list, 0, true);
        item(list, 1, true);
        assertTrue(!checked(0) && checked(1));
        item(list, 1, true);
        assertFalse(checked(0) || checked(1));
    }

    @Test
    public void showsTheNoPermissionViewWhenStorageIsRefused() throws Exception {
        grant(false);
        // grant(false) leaves storage ungranted, so the picker asks for it on start.
        picker = open(PickerMediaActivity.class, contract.createIntent(RuntimeEnvironment.getApplication(), new PickerMediaParameter().video()));
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // Answers the request with a denial, as if the user refused.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNotNull(text(picker, "未授予访问存储权限，无法访问本地视频！"));
        assertFalse(picker.findViewById(R.id.recycler_picker_media).isShown());
        click(text(picker, "去授权"));
        // The grant button opens the app details settings page for result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
    }

    private void pictures(PickerMediaParameter parameter, int count) throws Exception {
        grant(true);
        for (int i = 0; i < count; i++) files.add(TestMedia.picture(new File(dir(), i + ".png"), "red", "32x32"));
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, parameter);
    }

    private void load(Uri uri, PickerMediaParameter parameter) throws Exception {
        TestMedia.mediaStore();
        // mediaStore resets the store, so rows for all files collected so far are added again.
        for (File file : files) TestMedia.addRow(uri, file, 65000);
        picker = open(PickerMediaActivity.class, contract.createIntent(RuntimeEnvironment.getApplication(), parameter));
        list = picker.findViewById(R.id.recycler_picker_media);
        until(list::isShown);
    }

    private PickerMediaResutl result() {
        return contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private boolean checked(int position) {
        return ((CheckBox) item(list, position, false).findViewById(R.id.cb_item)).isChecked();
    }
}
