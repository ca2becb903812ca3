/*
 * Keeps the running Application in a static field and starts LitePal at launch. It also returns
 * absolute paths for img, video and temp folders under the app's external files directory,
 * creating each folder when asked.
 */
package gif.zhi.zuo;

import android.app.Application;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = this;
        LitePal.initialize(this);
    }

    public String getImgPath() {
        return folder("img");
    }

    public String getVideoPath() {
        return folder("video");
    }

    public String getCacheTempPath() {
        return folder("temp");
    }

    // 应用外部文件目录下的子目录，不存在时创建
    private String folder(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
