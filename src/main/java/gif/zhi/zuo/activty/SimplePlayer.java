/*
 * Plays one video file. playVideo puts a title and a file path into the intent, and init shows the
 * title in the top bar and starts the VideoView on that path as soon as the screen is built.
 */
package gif.zhi.zuo.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import gif.zhi.zuo.R;
import gif.zhi.zuo.base.BaseActivity;

/**
 * 播放一个视频文件
 */
public class SimplePlayer extends BaseActivity {

    public static void playVideo(Context context, String title, String path) {
        context.startActivity(new Intent(context, SimplePlayer.class)
                .putExtra("title", title)
                .putExtra("path", path));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        // Both extras are read exactly as given, and getStringExtra yields null when an extra is
        // absent.
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
