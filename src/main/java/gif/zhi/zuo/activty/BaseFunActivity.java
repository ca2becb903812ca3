/*
 * Base for editing screens that read media paths from the launching Intent, preview a video in a
 * loop and save a processed result. A subclass calls initTopBar and whichever load methods it
 * needs, then implements doSave, which save() reaches only after the storage permission request is
 * granted. The two listener factories pair with showProgressDialog: their callbacks close the
 * shared dialog on the UI thread, then either show the saved result and finish the screen, or
 * delete the output file and stay open.
 */
package gif.zhi.zuo.activty;

import VideoHandle.OnEditorListener;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.hjq.permissions.Permission;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import gif.zhi.zuo.R;
import gif.zhi.zuo.ad.AdActivity;
import gif.zhi.zuo.entity.MediaModel;
import gif.zhi.zuo.util.FileUtils;
import gif.zhi.zuo.util.MediaUtils;
import gif.zhi.zuo.util.MyPermissionsUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能类制作页面基类
 */
public abstract class BaseFunActivity extends AdActivity {
    protected static final String paramMediaModel = "MediaModel";
    protected MediaModel mMediaModel;

    /**
     * Intent extra keys read by initTopBar and the load methods, so callers must put their values
     * under these exact strings.
     */
    protected static final String TITLE = "title";
    protected static final String IMAGE_PATHS = "imagePaths";
    protected static final String VIDEO_PATHS = "videoPaths";
    protected static final String IMAGE_PATH = "imagePath";
    protected static final String VIDEO_PATH = "videoPath";
    protected static final String AUDIO_PATH = "audioPath";

    /**
     * Each is filled by its matching load method and stays null until that method runs, so
     * subclasses must call the loader before using the field.
     */
    protected String imagePath;
    protected String videoPath;
    protected ArrayList<String> imagePaths;
    protected ArrayList<String> videoPaths;
    protected String audioPath;

    /**
     * Created lazily by showProgressDialog and reset to null when dismissed, so each show after a
     * dismiss builds a fresh dialog.
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Title comes from the TITLE extra; the right-hand button runs save(), which asks for storage
     * permission before doSave() runs.
     */
    protected void initTopBar(QMUITopBarLayout mTopBar) {
        mTopBar.setTitle(getIntent().getStringExtra(TITLE));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Button button = mTopBar.addRightTextButton("处理并保存", R.id.top_bar_right_text);
        button.setTextSize(12);
        button.setOnClickListener(v -> save());
    }


    /**
     * 获取视频地址
     */
    protected boolean loadVideoPath() {
        // Rejects a null, empty or nonexistent path by showing a toast, finishing the activity and
        // returning false, so callers should stop their setup when they get false.
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    //保存权限
    protected void savePermission() {
        // Puts save() behind a MANAGE_EXTERNAL_STORAGE request; once that is granted, save() still
        // asks for the STORAGE group before doSave runs.
        MyPermissionsUtils.requestPermissionsTurn(BaseFunActivity.this, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                save();
            }
        }, Permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * 获取视频地址
     */
    protected boolean loadVideoPaths() {
        // Only a null or empty list is rejected; unlike loadVideoPath, the entries are not checked
        // for existence on disk.
        videoPaths = getIntent().getStringArrayListExtra(VIDEO_PATHS);
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 获取图片地址
     */
    protected boolean loadImagePath() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 获取图片地址
     */
    protected boolean loadImagePaths() {
        // Uses the same list rule as loadVideoPaths, so individual image paths are not checked
        // here.
        imagePaths = getIntent().getStringArrayListExtra(IMAGE_PATHS);
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 获取音频地址
     */
    protected boolean loadAudioPath() {
        // Uses the same validation as loadVideoPath, applied to the audio extra.
        audioPath = getIntent().getStringExtra(AUDIO_PATH);
        if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
            Toast.makeText(mContext, "音频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 播放视频
     */
    protected void playVideo(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // Seeking to zero and restarting on completion makes the preview loop until the view is
        // stopped or the activity goes away.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }


    protected void save() {
        // doSave is passed as the granted callback, so it runs only after the storage group
        // permissions are granted.
        MyPermissionsUtils.requestPermissionsTurn(this, this::doSave, Permission.Group.STORAGE);
    }

    /**
     * In this class it is reached only through the permission callback in save().
     */
    protected abstract void doSave();


    /**
     * 展示进度
     */
    protected void showProgressDialog() {
        // An existing dialog is reused; because it cannot be cancelled by back or outside touches,
        // only progressDialogDismiss closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("处理中...");
        }
        // The isShowing check makes repeated calls harmless instead of calling show twice.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭进度
     */
    protected void progressDialogDismiss() {
        // Nulling the field after dismissal makes the next showProgressDialog build a new dialog;
        // when no dialog is showing, this call does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * Builds a listener for a job that writes a video to savePath. The callbacks switch to the UI
     * thread with runOnUiThread before touching the dialog, toasts or activities. On success the
     * file is registered with the media store, opened in the player, and this screen finishes. On
     * failure the file at savePath is removed from the media store as both video and picture,
     * deleted from disk, and the screen stays open.
     */
    protected OnEditorListener onEditorListenerShowVideo(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show();
                    SimplePlayer.playVideo(activity, "", savePath);
                    finish();
                });

            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.deleteVideo(mContext, savePath);
                    MediaUtils.deletePicture(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onProgress(float v) {
                // Progress is only logged; the dialog shows no percentage.
                System.out.println("progress: " + v);
            }
        };
    }

    /**
     * Follows the same flow as the video listener, but on success it opens the saved image in
     * PreviewPicActivity instead of the player.
     */
    protected OnEditorListener onEditorListenerShowImg(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(getApplicationContext(), "保存成功~", Toast.LENGTH_SHORT).show();
                    //展示
                    PreviewPicActivity.show(mContext, savePath);
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    // Both media-store deletions run because the output type is not tracked here;
                    // the file itself is removed afterwards.
                    MediaUtils.deleteVideo(mContext, savePath);
                    MediaUtils.deletePicture(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }
        };
    }

    private MediaPlayer mediaPlayer = null;

}
