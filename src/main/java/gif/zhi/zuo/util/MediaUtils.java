/*
 * Queries the media store for images, audio or video on a new thread and hands the MediaModel list
 * to the callback on the UI thread, tagging entries with flag 0, 1 or 2. It also asks the media
 * scanner to index a file, deletes a file together with its media store row, and formats durations
 * as text.
 */
package gif.zhi.zuo.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import gif.zhi.zuo.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> media);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, callback);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    /**
     * 在子线程查询媒体库，主线程回调；图片不查时长
     */
    private static void load(Activity activity, Uri uri, int flag, LoadMediaCallback callback) {
        // Column order matters: index 0 is the file path, 1 the display name and 2 the duration,
        // which only audio and video queries include.
        String[] projection = flag == 0
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                // A null cursor gives an empty list, and the callback still runs.
                while (cursor != null && cursor.moveToNext()) {
                    long duration = flag == 0 ? 0 : cursor.getLong(2);
                    list.add(new MediaModel(cursor.getString(0), cursor.getString(1),
                            flag == 0 ? "" : updateTime2((int) duration), duration, flag));
                }
            }
            activity.runOnUiThread(() -> callback.callback(list));
        }).start();
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void deleteVideo(Context context, String path) {
        delete(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deletePicture(Context context, String path) {
        delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void delete(Context context, Uri uri, String path) {
        new File(path).delete();
        // After the file itself is deleted, this removes the row whose DATA column equals the same
        // path.
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * 毫秒转 mm:ss
     */
    public static String updateTime2(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped at 60: 3725000 ms gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 前缀加时长（秒），end、start 单位为秒
     */
    public static String formatTimeUnit1(String prefix, int end, int start) {
        // Example: prefix "Cut " with end 12 and start 3 gives "Cut 9秒".
        return prefix + (end - start) + "秒";
    }
}
