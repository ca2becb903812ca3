/*
 * Turns a list of image paths into an MP4 video and offers to play it. Callers open the screen
 * with `show`, which passes the paths in the "imagePaths" extra. `init` starts the conversion only
 * when `loadImagePaths` succeeds. `doSave` copies each image on a worker thread into the cache
 * temp folder as a numbered sequence. It then runs an ffmpeg-style command through `EpEditor` on
 * the UI thread. Success and failure both empty the temp folder before updating `empty_view`.
 */
package gif.zhi.zuo.activty

import android.content.Context
import android.view.View

import com.luck.picture.lib.PictureSelector

import gif.zhi.zuo.App
import gif.zhi.zuo.R
import gif.zhi.zuo.util.FileUtils
import gif.zhi.zuo.util.MediaUtils

import VideoHandle.EpEditor
import VideoHandle.OnEditorListener

import kotlinx.android.synthetic.main.activity_fun_to_video.*
import org.jetbrains.anko.startActivity

class ToVideoActivity : BaseFunActivity() {
    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>) {
            // The list travels under the "imagePaths" key, so the code that reads it must use the
            // same key.
            context.startActivity<ToVideoActivity>("imagePaths" to paths)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_to_video
    }

    override fun init() {
        topBar.setTitle("图片转视频")
        topBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })
        // When `loadImagePaths` returns false, no conversion starts and only the title and banner
        // are set up.
        if (loadImagePaths()) {
            save()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    override fun doSave() {
        // Copying files is kept off the UI thread, and only the encoder call is posted back to it.
        Thread {
            // 将所有图片按序号复制到临时目录里
            for (i in 0 until imagePaths.size) {
                // Four-digit zero padding matches the `%04d` input pattern, so index 7 becomes
                // 0007.jpg. Numbering starts at 0 with no gaps, so the sequence reader picks up
                // every frame.
                val imageName = String.format("%04d", i)
                val img = App.getContext().cacheTempPath + "/$imageName.jpg"
                println(img)
                FileUtils.copyFile(imagePaths[i], img)
            }
            val videoPath =
                App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName("") + ".mp4"
            runOnUiThread {
                // `-r 1` before `-i` reads one image per second, so five images give roughly five
                // seconds of libx264 video.
                EpEditor.execCmd("-r 1 -f image2 -i " + App.getContext().cacheTempPath + "/%04d.jpg -vcodec libx264 " + videoPath,
                    0,object : OnEditorListener {
                        override fun onSuccess() {
                            // Clearing the temp folder on both outcomes stops leftover frames from
                            // an earlier run from joining the next sequence.
                            FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                            // UI work is wrapped so it runs on the UI thread whichever thread the
                            // callback arrives on.
                            runOnUiThread {
                                // Refreshing the media store lets gallery apps list the new file.
                                MediaUtils.refreshSystemMedia(mContext, videoPath)
                                empty_view.show(
                                    false,
                                    "图片转视频成功, 视频已保存~",
                                    null,
                                    "播放视频",
                                    View.OnClickListener {
                                        PictureSelector
                                            .create(activity)
                                            .externalPictureVideo(videoPath);
                                    })
                            }
                        }

                        override fun onFailure() {
                            FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                            runOnUiThread {
                                empty_view.show("图片转视频失败！", "请检查图片是否异常，或已处理过！")
                            }
                        }

                        // Progress reports are ignored, and nothing on screen changes until the
                        // job finishes.
                        override fun onProgress(progress: Float) {
                        }
                    })
            }
        }.start()
    }
}
