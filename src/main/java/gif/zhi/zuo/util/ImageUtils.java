/*
 * Names new JPEG files as img_ plus a unique name from FileUtils, and passes a saved path to the
 * media scanner.
 */
package gif.zhi.zuo.util;

import android.content.Context;

public class ImageUtils {

    public static String getJpgName() {
        return "img_" + FileUtils.getRandomFileName() + ".jpg";
    }

    /**
     * 通知相册有新图片
     */
    public static void refreshSystemAlbum(Context context, String path) {
        MediaUtils.refreshSystemMedia(context, path);
    }
}
