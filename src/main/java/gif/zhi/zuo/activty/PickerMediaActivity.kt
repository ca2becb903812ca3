/*
 * Lets the user pick pictures, videos or audio from device storage and returns the checked items
 * to the caller. The picker options come from the "PickerMediaOptions" extra, or defaults when it
 * is missing, and any already-chosen items come from "PickerMedia". Their type picks the title,
 * the loader and the count limits. In init, the adapter is built before storage permission is
 * requested, because the load callbacks write into it. After a grant, loadData fills the grid and
 * isEmpty switches between the list and the empty view. Confirm checks the minimum and finishes
 * with the checked list.
 */
package gif.zhi.zuo.activty

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import gif.zhi.zuo.R
import gif.zhi.zuo.ad.AdActivity
import gif.zhi.zuo.adapter.PickerMediaAdapter
import gif.zhi.zuo.entity.MediaModel
import gif.zhi.zuo.entity.PickerMediaParameter
import gif.zhi.zuo.util.MediaUtils
import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : AdActivity() {

    // Holds the loaded media and the checked selection; it is assigned in init before any loader
    // or nextStep can touch it.
    private lateinit var adapter: PickerMediaAdapter

    private lateinit var pickerMediaParameter: PickerMediaParameter //选择器配置

    // Set once from the type and reused in the tips, the empty messages and the permission prompt.
    private lateinit var title: String

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        //返回
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        //下一步
        topBar.addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { nextStep() }

        showSecondPage_SmallBanner(bannerView)

        //参数
        pickerMediaParameter =
            intent.getParcelableExtra<PickerMediaParameter>("PickerMediaOptions")
                ?: PickerMediaParameter()

        //标题：1 图片，2 视频，其他为音频
        title = when (pickerMediaParameter.type) {
            // For example, TYPE_PICTURE gives "图片", so the bar reads "选择图片". Any type other than
            // picture or video counts as audio, as in loadData.
            PickerMediaParameter.TYPE_PICTURE -> "图片"
            PickerMediaParameter.TYPE_VIDEO -> "视频"
            else -> "音频"
        }

        topBar.setTitle("选择$title")


        //已选列表
        val checks = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // Pre-checked items are passed only when the list is non-empty; a null or empty extra
        // builds an adapter with no checks.
        adapter = if (!checks.isNullOrEmpty()) {
            PickerMediaAdapter(arrayListOf(), pickerMediaParameter.max, checks)
        } else PickerMediaAdapter(arrayListOf(), pickerMediaParameter.max)

        adapter.setListener(object : PickerMediaAdapter.Listener {
            // Called by the adapter when a pick would pass max; with max 9 for pictures the tip
            // reads "最多9张图片".
            override fun maxPickerPrompt() {
                //弹出打上限的提示
                var unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
                showNormalTip(topBar, "最多${pickerMediaParameter.max}$unit${title}")
            }
        })

        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        val animator = recycler_picker_media.itemAnimator as SimpleItemAnimator
        // Turns off change animations, so rebinding an item to show its check state does not
        // cross-fade.
        animator.supportsChangeAnimations = false

        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // A partial grant is handled the same as a denial.
                    if (all) loadData() else noPermission()
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        // The button opens the system settings page; the return is handled in
        // turnSystemPermissionBack.
        empty_picker_media.show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权") {
            XXPermissions.startPermissionActivity(
                this,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        }
    }


    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Reloads only when the permission is now granted; otherwise the no-permission prompt
        // stays.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_picker_media.show(true, "正在加载...", null, null, null)
            loadData()
        }
    }


    private fun loadData() {
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> loadPic()
            PickerMediaParameter.TYPE_VIDEO -> loadVideo()
            else -> loadAudio()
        }
    }

    private fun loadPic() {
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(media: ArrayList<MediaModel>?) {
                // A null or empty result leaves the adapter empty, and isEmpty then shows the "暂无"
                // message.
                adapter.setNewInstance(media)
                isEmpty()
            }
        })
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(video: ArrayList<MediaModel>?) {
                adapter.setNewInstance(video)
                isEmpty()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(audio: java.util.ArrayList<MediaModel>?) {
                adapter.setNewInstance(audio)

                isEmpty()
            }
        })
    }

    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
            recycler_picker_media.visibility = View.VISIBLE
        } else
            empty_picker_media.show(false, "暂无${title}", null, null, null)
    }

    private fun nextStep() {
        // The empty check comes first and the minimum second; with min 2 and one picture checked,
        // the tip is "最少2张图片".
        if (adapter.checkModels.isEmpty())
            showNormalTip(topBar, "请选择$title")
        else {
            val checked = adapter.checkModels.size
            if (checked < pickerMediaParameter.min) {
                val unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
                showNormalTip(topBar, "最少${pickerMediaParameter.min}${unit}$title")
            } else {
                // Result code PickerMediaParameter.RESULT_OK with the checked list under
                // "PickerMediaOptions", the same key the parameter arrives under.
                setResult(PickerMediaParameter.RESULT_OK, Intent().also {
                    it.putExtra("PickerMediaOptions", adapter.checkModels)
                })
                finish()
            }
        }
    }
}
