/*
 * Lets the user trim two videos with a range bar each, then joins the trimmed parts into one new
 * video. When a player is prepared, its range bar is sized to the clip's duration. Moving the
 * bar's handles stores whole-second start and end values in fields. Saving runs as a chain: the
 * frame size is read on a worker thread, the first clip is cut, its success cuts the second, and
 * that success merges both at the chosen size. Every failing stage dismisses the progress dialog,
 * deletes the temporary files made so far and shows the same failure tip.
 */
package gif.zhi.zuo.activty

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import gif.zhi.zuo.App
import gif.zhi.zuo.R
import gif.zhi.zuo.util.FileUtils
import gif.zhi.zuo.util.MediaUtils
import gif.zhi.zuo.view.VideoSliceSeekBar

import kotlinx.android.synthetic.main.activity_fun_joiner.*

import org.jetbrains.anko.startActivity

class JoinerActivity : BaseFunActivity() {

    /**
     * Playback position in milliseconds that onResume seeks to; onPause updates it only when it
     * finds the player running.
     */
    private var msec1 = 100//video_view1当前播放的位置
    private var msec2 = 100//video_view2当前播放的位置

    /**
     * Trim bounds in whole seconds, written by the range bar listeners and read by doSave and
     * doVideo2; they stay 0 until a bar reports a change.
     */
    var start1: Int = 0
    var end1: Int = 0
    var start2: Int = 0
    var end2: Int = 0
    /**
     * Output frame size, set by getSize on the worker thread and read later by joiner when the
     * merge starts.
     */
    private var videoHeight: Int = 0
    private var videoWidth: Int = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_joiner
    }

    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>, title: String) {
            // Starts this screen with the path list and title as intent extras; the editing code
            // uses entries 0 and 1 of videoPaths.
            context.startActivity<JoinerActivity>(
                "videoPaths" to paths,
                "title" to title
            )
        }
    }

    override fun init() {
        initTopBar(topBar)
        // The players and bars are set up only when loading the paths reports success, while the
        // banner is shown either way.
        if (loadVideoPaths()) {
            initView()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    private fun initView() {
        initVideo1()
        initVideo2()
    }

    private fun initVideo1() {
        // Runs once the duration is known: the bar spans the whole clip, both handles sit at the
        // ends and no minimum gap is enforced between them.
        video_view1.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            video_seek_bar1.setSeekBarChangeListener(VideoSliceSeekBar.SeekBarChangeListener { minValue, maxValue ->
                tv_time1_1.text = MediaUtils.updateTime2(minValue)
                tv_time2_1.text = MediaUtils.updateTime2(maxValue)
                // Integer division truncates to whole seconds. For example, handles at 12500 and
                // 30999 ms give start1 12 and end1 30, so doSave cuts from second 12 for 18
                // seconds.
                start1 = minValue / 1000
                end1 = maxValue / 1000
                tv_video_cutter_time1.text = MediaUtils.formatTimeUnit1("裁剪时长：", end1, start1)
            })
            video_seek_bar1.setMaxValue(it.duration)
            video_seek_bar1.setLeftProgress(0)
            video_seek_bar1.setRightProgress(it.duration)
            video_seek_bar1.setProgressMinDiff(0)
        })
        playVideo(video_view1, videoPaths[0])
        // Lifting a finger pauses a playing clip and shows its play button; returning false leaves
        // the touch unconsumed for other handlers.
        video_view1.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    if (video_view1.isPlaying) {
                        video_view1.pause()
                        ib_play1.visibility = View.VISIBLE
                    }
                }
                return false
            }

        })
        // Only one clip plays at a time: starting this one first pauses the other and shows the
        // other's play button again.
        ib_play1.setOnClickListener {
            if (video_view2.isPlaying) {
                video_view2.pause()
                ib_play2.visibility = View.VISIBLE
            }
            ib_play1.visibility = View.GONE
            video_view1.start()
        }
    }

    private fun initVideo2() {
        video_view2.setVideoPath(videoPaths[1])
        video_view2.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            video_seek_bar2.setSeekBarChangeListener(VideoSliceSeekBar.SeekBarChangeListener { minValue, maxValue ->
                tv_time1_2.text = MediaUtils.updateTime2(minValue)
                tv_time2_2.text = MediaUtils.updateTime2(maxValue)
                start2 = minValue / 1000
                end2 = maxValue / 1000
                tv_video_cutter_time2.text = MediaUtils.formatTimeUnit1("裁剪时长：", end2, start2)
            })
            video_seek_bar2.setMaxValue(it.duration)
            video_seek_bar2.setLeftProgress(0)
            video_seek_bar2.setRightProgress(it.duration)
            video_seek_bar2.setProgressMinDiff(0)
        })
        // Clip two loops by seeking back to the start when it ends; no completion listener is set
        // on clip one.
        video_view2.setOnCompletionListener { video_view2.seekTo(0); video_view2.start() }
        video_view2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    if (video_view2.isPlaying) {
                        video_view2.pause()
                        ib_play2.visibility = View.VISIBLE
                    }
                }
                return false
            }
        })
        ib_play2.setOnClickListener {
            if (video_view1.isPlaying) { //先暂停第一个视频
                video_view1.pause()
                ib_play1.visibility = View.VISIBLE
            }
            video_view2.start()
            ib_play2.visibility = View.GONE
        }
    }


    override fun doSave() {
        // The dialog stays up across all three stages and is dismissed by whichever stage ends the
        // chain, in success or failure.
        showProgressDialog()
        Thread(Runnable {
            // Must finish before joiner reads videoWidth and videoHeight; the join stage only
            // starts after both clips succeed, so the values are set by then. A video whose size
            // can't be read ends the save here with the failure tip.
            try {
                getSize()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    progressDialogDismiss()
                    Toast.makeText(this@JoinerActivity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                }
                return@Runnable
            }
            // Each stage writes to a new, randomly named mp4 in the app's video folder; this first
            // cut is a temporary file that later stages delete.
            val v1Output = App.getContext().videoPath + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
            val ep = EpVideo(videoPaths[0])
            // The second argument is a length, end minus start, not an end time.
            ep.clip(start1, end1 - start1)

            runOnUiThread {
                // The edit is started from the main thread, and its callbacks return to it before
                // touching views or starting the next stage.
                EpEditor.exec(ep, EpEditor.OutputOption(v1Output), object : OnEditorListener {
                    override fun onSuccess() {
                        runOnUiThread {
                            doVideo2(v1Output)
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread {
                            progressDialogDismiss()
                            // Only the first temporary file exists at this point, so only it is
                            // removed.
                            MediaUtils.deleteVideo(this@JoinerActivity, v1Output)
                            Toast.makeText(
                                this@JoinerActivity,
                                "处理失败，可能格式不支持或已处理过！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("progress: $progress")
                    }
                })
            }
        }).start()
    }


    /**
     * Second stage, reached only after the first cut succeeded. video1 is that cut's path; on
     * failure it is deleted together with this stage's output.
     */
    fun doVideo2(video1: String) {
        val v2Output = App.getContext().videoPath + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
        val ep = EpVideo(videoPaths[1])
        ep.clip(start2, end2 - start2)
        EpEditor.exec(ep, EpEditor.OutputOption(v2Output), object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    joiner(video1, v2Output)
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    progressDialogDismiss()
                    deleteTempVideo(video1, v2Output)
                    Toast.makeText(
                        this@JoinerActivity,
                        "处理失败，可能格式不支持或已处理过！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }


    fun joiner(video1: String, video2: String) {
        // Merges both trimmed clips in order, first then second, into a third file at the size
        // getSize chose.
        val output = App.getContext().videoPath + "/vid_" + FileUtils.getRandomFileName() + ".mp4"
        val inputs = ArrayList<EpVideo>()
        inputs.add(EpVideo(video1))
        inputs.add(EpVideo(video2))
        val outputOption = EpEditor.OutputOption(output)
        outputOption.setWidth(videoWidth)
        outputOption.setHeight(videoHeight)
        EpEditor.merge(inputs, outputOption, object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    progressDialogDismiss()
                    // Both temporary cuts are deleted whether the merge succeeds or fails. Only
                    // the merged output is kept, announced to the media library, and then the
                    // screen closes.
                    deleteTempVideo(video1, video2)
                    MediaUtils.refreshSystemMedia(this@JoinerActivity, output)
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    progressDialogDismiss()
                    deleteTempVideo(video1, video2)
                    Toast.makeText(
                        this@JoinerActivity,
                        "处理失败，可能格式不支持或已处理过！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }

    /**
     * 删除临时文件
     */
    fun deleteTempVideo(video1: String, video2: String) {
        MediaUtils.deleteVideo(mContext, video1)
        MediaUtils.deleteVideo(mContext, video2)
    }

    // Output size follows the taller of the two source videos
    fun getSize() {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPaths[0])
            // The !! throws if the file has no video track or no size metadata; doSave catches it
            // before any clip is written.
            val w1 = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
            val h1 = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
            media.setDataSource(videoPaths[1])
            val w2 = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
            val h2 = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
            println("w1=$w1, h1=$h1"); println("w2=$w2, h2=$h2")
            // The taller video decides both width and height. For example, 1920x1080 against
            // 720x1280 picks 720x1280; equal heights pick the second video's size.
            if (h1 > h2) {
                videoWidth = w1; videoHeight = h1
            } else {
                videoWidth = w2; videoHeight = h2
            }
        } finally {
            // Released in finally so the retriever is freed even when a missing or unparsable
            // value throws.
            media.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores saved positions; without an earlier pause both players seek to 100 ms.
        video_view1.seekTo(msec1)
        video_view2.seekTo(msec2)
    }

    override fun onPause() {
        // A player that is already paused keeps its older saved position, because only a running
        // player updates msec1 or msec2.
        if (video_view1.isPlaying) {
            msec1 = video_view1.currentPosition
            video_view1.pause()
            ib_play1.visibility = View.VISIBLE
        }
        if (video_view2.isPlaying) {
            msec2 = video_view2.currentPosition
            video_view2.pause()
            ib_play2.visibility = View.VISIBLE
        }
        super.onPause()
    }

}
