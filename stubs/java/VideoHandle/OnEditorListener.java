// Stands in for EpMedia's VideoHandle.OnEditorListener (callbacks of EpEditor's ffmpeg jobs).
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
