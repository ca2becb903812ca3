/*
 * Requests the given permissions through XXPermissions and calls the listener only when every one
 * is granted. Partial grants and denials both show the same short toast instead.
 */
package gif.zhi.zuo.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * 全部授予后回调 havePermission，否则提示用户
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is false when some permissions were granted and others were not, and that
                // case is treated as a refusal.
                if (all) listener.havePermission();
                else refused(activity);
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                refused(activity);
            }
        });
    }

    private static void refused(Activity activity) {
        Toast.makeText(activity, "未授予权限，无法继续！", Toast.LENGTH_SHORT).show();
    }
}
