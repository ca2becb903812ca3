package gif.zhi.zuo.util;

import android.content.Context;

public class ImageUtils {

    public static String getPngName() {
        return "img_" + FileUtils.getRandomFileName() + ".png";
    }

    /**
     * 通知相册有新图片
     */
    public static void refreshSystemAlbum(Context context, String path) {
        MediaUtils.refreshSystemMedia(context, path);
    }
}
