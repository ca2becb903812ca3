/*
 * Lists the saved works from the LitePal table of ProductVideoInfo in a single-column grid. A tap
 * plays the item as a video or opens it as a picture preview. It also holds a MediaPlayer, which
 * playAudio replaces and onDestroy releases.
 */
package gif.zhi.zuo.activty

import android.media.MediaPlayer

import androidx.recyclerview.widget.GridLayoutManager

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import gif.zhi.zuo.R
import gif.zhi.zuo.ad.AdActivity
import gif.zhi.zuo.adapter.ProductInfoAdapter
import gif.zhi.zuo.decoration.GridSpaceItemDecoration
import gif.zhi.zuo.entity.ProductVideoInfo

import kotlinx.android.synthetic.main.activity_product.*

import org.litepal.LitePal

class ProductActivity : AdActivity() {

    private lateinit var adapter: ProductInfoAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_product
    }

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("我的作品")
        adapter = ProductInfoAdapter()
        // The tapped row's isVideo flag picks the screen: videos go to SimplePlayer, everything
        // else goes to PreviewPicActivity with the same path.
        adapter.setOnItemClickListener { _, _, position ->
            val videoInfo = adapter.getItem(position)
            if (videoInfo.isVideo) {
                SimplePlayer.playVideo(activity, videoInfo.title, videoInfo.path)
            } else {
                PreviewPicActivity.show(activity, videoInfo.path)
            }
        }
        // One span makes the grid behave like a vertical list, and the decoration is given the
        // same span count of 1 with 12dp spacing.
        list.layoutManager = GridLayoutManager(activity, 1)
        list.addItemDecoration(
            GridSpaceItemDecoration(
                1,
                QMUIDisplayHelper.dp2px(activity, 12),
                QMUIDisplayHelper.dp2px(activity, 12)
            )
        )
        list.adapter = adapter
        // Rows are loaded once, ordered by largest id first, so the list does not refresh while
        // this screen stays open.
        adapter.setNewInstance(LitePal.order("id desc").find(ProductVideoInfo::class.java))
        showSecondPage_SmallBanner(bannerView)
    }

    /**
     * This is a var because playAudio swaps in a new instance, and onDestroy releases whichever
     * instance is current.
     */
    private var mMediaPlayer = MediaPlayer()

    /**
     * prepare() blocks the calling thread until the source is ready. On a freshly prepared player
     * isPlaying is false, so the final check starts playback.
     */
    private fun playAudio(mediaModel: ProductVideoInfo) {
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.release()
        }
        // 实例化音频播放
        mMediaPlayer = MediaPlayer()
        // 重新设置音频源文件
        mMediaPlayer.setDataSource(mediaModel.path)
        mMediaPlayer.isLooping = false
        // 同步调用，一直等到流媒体准备完成以后才返回
        mMediaPlayer.prepare()
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
        } else {
            mMediaPlayer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer.release()
    }

}
