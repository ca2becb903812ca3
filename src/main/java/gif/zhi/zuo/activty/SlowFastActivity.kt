/*
 * Lets the user change a video's playback speed with a slider whose centre, 50, means unchanged.
 * On save, the rounded slider position is mapped to a factor for EpEditor.changePTS. The output
 * goes to the app's video directory under a random name with the source's extension. onPause and
 * onResume keep the preview position in msec.
 */
package gif.zhi.zuo.activty

import VideoHandle.EpEditor

import android.content.Context
import android.widget.Toast

import gif.zhi.zuo.App
import gif.zhi.zuo.R
import gif.zhi.zuo.util.FileUtils

import kotlinx.android.synthetic.main.activity_fun_slow_fast.*

import org.jetbrains.anko.startActivity

class SlowFastActivity : BaseFunActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_slow_fast
    }

    override fun init() {
        initTopBar(findViewById(R.id.topBar))
        if (loadVideoPath()) {
            initView()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    private fun initView() {
        playVideo(video_view, videoPath)
        // 50 is the neutral position that doSave checks against.
        range_seek_bar.setProgress(50f)
    }

    override fun doSave() {
        // Adding 0.5 before truncating rounds to the nearest integer, so 66.6 becomes 67 and
        // matches a case below.
        var progress = (range_seek_bar.leftSeekBar.progress + 0.5).toInt()
        println("doSave: progress=$progress")
        // The slider is still at its starting value, so no output file is written.
        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        if (video_view.isPlaying) video_view.pause()
        showProgressDialog()
        val filename = FileUtils.getRandomFileName()
        // The suffix keeps the dot, so "/a/b.mp4" gives ".mp4".
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val outputPath = App.getContext().videoPath + "/video_" + filename + suffix
        // 滑块档位映射为变速倍数
        val setpts = when (progress) {
            67 -> 2.0f
            83 -> 3.0f
            33 -> 0.5f
            17 -> 0.3334f
            0 -> 0.25f
            else -> 4.0f
        }
        println("doSave: setpts=$setpts")
        EpEditor.changePTS(
            videoPath,
            outputPath,
            setpts,
            EpEditor.PTS.ALL,
            onEditorListenerShowVideo(outputPath)
        )
    }

    /**
     * This is the playback position saved in onPause and sought to in onResume. It starts at 0, so
     * the first resume begins from the start.
     */
    private var msec = 0
    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(msec)
            video_view.start()
        }
    }

    override fun onPause() {
        // The position is read before pausing, and only while playing, so a paused video keeps the
        // earlier position.
        if (video_view.isPlaying) {
            msec = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    companion object {
        /**
         * Starts this screen with the path and title as extras under the keys "videoPath" and
         * "title".
         */
        @JvmStatic
        fun show(context: Context, path: String, title: String) {
            context.startActivity<SlowFastActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }

}
