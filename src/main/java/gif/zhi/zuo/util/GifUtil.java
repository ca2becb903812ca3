/*
 * Shrinks a GIF with an ffmpeg command run through EpEditor on a new thread. The command halves
 * the width, keeps the aspect ratio through height -1, and builds a fresh palette for the output.
 * Success posts destPath and failure posts a fixed message back through a main-looper Handler.
 */
package gif.zhi.zuo.util;

import android.os.Handler;
import android.os.Looper;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

public class GifUtil {

    /**
     * 子线程里把 GIF 缩小一半写到 destPath，主线程回调
     */
    public static void resizeGifWithMultiThreadsAsync(String srcPath, String destPath, IResizeGifCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String cmd = "-i " + srcPath + " -vf scale=iw/2:-1:flags=lanczos,split[a][b];[a]palettegen[p];[b][p]paletteuse " + destPath;
        new Thread(() -> EpEditor.execCmd(cmd, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                main.post(() -> callback.onSuccess(destPath));
            }

            @Override
            public void onFailure() {
                main.post(() -> callback.onFailed("GIF压缩失败"));
            }

            @Override
            public void onProgress(float progress) {
            }
        })).start();
    }
}
