/*
 * Shows a single-column list of device videos and keeps the one the user last checked, reported
 * through the adapter's Listener. The caller starts it with start(), passing a flag and a title as
 * extras. Storage permission is requested after the list is set up, and loadVideos fills it. The
 * next button passes the flag and title to turnFun, which may open the speed screen and then
 * always finishes.
 */
package gif.zhi.zuo.activty

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import gif.zhi.zuo.R
import gif.zhi.zuo.ad.AdActivity
import gif.zhi.zuo.adapter.PickerVideoAdapter
import gif.zhi.zuo.entity.MediaModel
import gif.zhi.zuo.util.MediaUtils
import kotlinx.android.synthetic.main.activity_picker_video.*
import org.jetbrains.anko.startActivity

class PickerVideoActivity : AdActivity() ,PickerVideoAdapter.Listener{
    override fun getContentViewId(): Int {
        return R.layout.activity_picker_video
    }

    companion object {
        /**
         * A null context starts nothing; flag and title travel as extras read back in init.
         */
        fun start(context: Context?, flag: Int, title: String) {
            context?.startActivity<PickerVideoActivity>(
                "flag" to flag,
                "title" to title
            )
        }
    }

    private val mTitle = "title"
    private val paramFlag = "flag"

    private lateinit var adapter: PickerVideoAdapter
    private var checkModel: MediaModel? = null
    /**
     * Stays -1 when the caller passes no flag, in which case turnFun only finishes.
     */
    private var flag = -1
    override fun init() {
        topBar.setTitle("所有视频")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val title = intent.getStringExtra(mTitle)
        topBar.addRightImageButton(R.mipmap.ic_picker_video_next1, R.id.top_bar_left_text)
            .setOnClickListener {
                // Reads the flag field when the button is clicked, so assigning it below, after
                // the listener is registered, still takes effect.
                turnFun(flag, title)
            }

        flag = intent.getIntExtra(paramFlag, flag)


        // This activity is the listener, so the adapter's check changes arrive in updateCheck.
        adapter = PickerVideoAdapter(arrayListOf()).setListener(this)

        recycler_picker_video.layoutManager = LinearLayoutManager(this)
        recycler_picker_video.adapter = adapter
        val animator = recycler_picker_video.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        getPermission()
        showSecondPage_SmallBanner(bannerView)
    }

    /**
     * Only the most recent selection is kept; checkModel is null until the adapter reports one.
     */
    override fun updateCheck(item: MediaModel?) {
        checkModel=item
    }

    private fun getPermission() {
        XXPermissions.with(this).permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // A partial grant counts as a denial.
                    if (all) loadVideos()
                    else noPermission()
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        empty_view.show(false, "未授予权限，无法访问媒体库！", null, "打开权限") {
            XXPermissions.startPermissionActivity(
                this@PickerVideoActivity,
                Permission.Group.STORAGE
            )
        }
    }


    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            // Puts the empty view into its loading state before the reload replaces the list.
            empty_view.show(true)
            loadVideos()
        }
    }

    private fun loadVideos() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(media: ArrayList<MediaModel>?) {
                // The empty view is hidden whatever the result; iv_empty then shows only when no
                // videos were found.
                empty_view.hide()
                adapter.setNewInstance(media)
                iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    // flag 5 opens the speed change screen with the checked video
    private fun turnFun(flag: Int, title: String?) {
        when (flag) {
            5 -> {
                // With flag 5 the speed screen opens only when a video is checked; the title extra
                // must be set, or the !! throws.
                checkModel?.let { SlowFastActivity.show(this, it.path, title!!) }
            }
        }
        // Finishes in every case, including when no video is checked or the flag is not 5.
        finish()
    }
}
