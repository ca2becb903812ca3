/*
 * Converts a chosen span of a video into a GIF. Once the video is prepared, a slice seek bar
 * covers its full duration in milliseconds. The bar's listener stores the thumbs as seconds in
 * start and end and updates the time labels. Saving passes those values to an EpEditor command
 * that writes a GIF into the app's image directory. onPause and onResume keep the preview position
 * in msec.
 */
package gif.zhi.zuo.activty

import VideoHandle.EpEditor

import android.content.Context
import android.media.MediaPlayer

import gif.zhi.zuo.App
import gif.zhi.zuo.R
import gif.zhi.zuo.util.FileUtils
import gif.zhi.zuo.util.MediaUtils
import gif.zhi.zuo.view.VideoSliceSeekBar

import kotlinx.android.synthetic.main.activity_fun_to_gif.*

import org.jetbrains.anko.startActivity

class ToGifActivity : BaseFunActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_to_gif
    }

    override fun init() {
        initTopBar(findViewById(R.id.topBar))
        if (loadVideoPath()) {
            initView()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    private fun initView() {
        // The seek bar is configured only after preparation, because player.duration is needed for
        // its range.
        video_view.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {
                video_seek_bar.setSeekBarChangeListener(object :
                    VideoSliceSeekBar.SeekBarChangeListener {
                    override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                        tv_time1.text = MediaUtils.updateTime2(leftThumb)
                        tv_time2.text = MediaUtils.updateTime2(rightThumb)
                        // Thumb positions are in milliseconds and go to the command as seconds with
                        // their fraction, so 2999 ms becomes 2.999.
                        start = leftThumb / 1000f
                        end =  rightThumb / 1000f
                        // Both values are truncated to whole seconds before formatting, so 2.999
                        // shows as 2.
                        tv_video_cutter_time.text =
                            MediaUtils.formatTimeUnit1("裁剪时长：", end.toInt(), start.toInt())
                    }
                })
                // The maximum and the right thumb are both set to the full duration, so by default
                // the whole clip is selected. A minimum difference of 0 lets the thumbs meet.
                video_seek_bar.setMaxValue(player.duration)
                video_seek_bar.setLeftProgress(0)
                video_seek_bar.setRightProgress(player.duration)
                video_seek_bar.setProgressMinDiff(0)
            }
        })
        playVideo(video_view, videoPath)
    }

    override fun doSave() {
        if (video_view.isPlaying) video_view.pause()
        showProgressDialog()
        // The GIF gets a random name in the image directory, which is separate from the video
        // directory used by other screens.
        val filename = App.getContext().imgPath + "/img_" + FileUtils.getRandomFileName() + ".gif"
        // -ss seeks to start and -t sets the length as end minus start, so start 1.5 and end 4.0
        // give 2.5 seconds. The output is 10 frames per second, and scale=320:-1 fixes the width
        // at 320 and keeps the aspect ratio.
        EpEditor.execCmd(
            "-ss $start -i $videoPath -t ${end - start} -f gif -b 2000k -r 10 -vf scale=320:-1 ${filename}",
            0,
            onEditorListenerShowImg(filename)
        )
    }

    /**
     * Set by the slider listener, which hears the setters too, so saving untouched keeps it all.
     */
    var start = 0f;
    var end = 0f;
    /**
     * This is the playback position saved in onPause and restored in onResume. It starts at 0.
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
        @JvmStatic
        fun show(context: Context, path: String, title: String) {
            context.startActivity<ToGifActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }
}
