/*
 * Receives the result of a GIF resize: the output path on success, or a message text on failure.
 */
package gif.zhi.zuo.util;

public interface IResizeGifCallback {
    void onSuccess(String outputPath);

    void onFailed(String msg);
}
