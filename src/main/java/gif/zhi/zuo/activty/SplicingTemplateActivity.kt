/*
 * Shows every puzzle layout from PuzzleUtils in a three-column grid under a white-on-transparent
 * top bar. Tapping a layout stores its piece count, a slant flag and its grid position, then
 * launches a picker that requires exactly that many pictures. When pictures come back, their paths
 * and the stored values go to SplicingTemplateNextActivity and this screen closes. The values are
 * kept in fields so that the launcher callback can read them.
 */
package gif.zhi.zuo.activty

import android.graphics.Color

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager

import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout

import gif.zhi.zuo.R
import gif.zhi.zuo.ad.AdActivity
import gif.zhi.zuo.adapter.SplicingTemplateAdapter
import gif.zhi.zuo.entity.PickerMediaParameter
import gif.zhi.zuo.view.PickerMediaContract

import kotlinx.android.synthetic.main.activity_splicing_template.*

import org.jetbrains.anko.startActivity

class SplicingTemplateActivity : AdActivity() {
    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_splicing_template
    }

    override fun init() {
        topBar.setTitle("选择模板").setTextColor(Color.WHITE)
        val backBtn = topBar.addLeftBackImageButton()
        backBtn.setColorFilter(Color.WHITE)
        backBtn.setOnClickListener {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        val adapter = SplicingTemplateAdapter()
        recycler_splicing_template.layoutManager = GridLayoutManager(this, 3)
        recycler_splicing_template.adapter = adapter
        adapter.refreshData(PuzzleUtils.getAllPuzzleLayouts(), null)
        // The item position is passed on as themeId, and type is 0 for slant layouts and 1 for all
        // others.
        adapter.setOnItemClickListener { puzzleLayout, position ->
            selectImage(
                puzzleLayout.areaCount,
                if (puzzleLayout is SlantPuzzleLayout) 0 else 1,
                position
            )
        }

        // AndroidX requires launchers to be registered before the activity reaches STARTED. The
        // callback reads type, maxSelectCount and themeId, which selectImage sets just before
        // launching.
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker) {
                val srcImgs = ArrayList<String>()
                val resultData = it.resultData
                for (model in resultData) {
                    srcImgs.add(model.path)
                }
                startActivity<SplicingTemplateNextActivity>(
                    "type" to type,
                    "piece_size" to maxSelectCount,
                    "theme_id" to themeId,
                    "imgs" to srcImgs
                )
                // Finishing here means that going back from the next screen skips the template
                // list.
                finish()
            }
        }
        showSecondPage_SmallBanner(bannerView)
    }

    /**
     * This is null until init registers it, and the safe call in selectImage then skips the
     * launch.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * type, themeId and maxSelectCount stay -1 until a template is tapped.
     */
    private var type = -1
    private var themeId = -1
    private var maxSelectCount = -1
    private fun selectImage(maxSelectCount: Int, type: Int, themeId: Int) {
        this.type = type
        this.themeId = themeId
        this.maxSelectCount = maxSelectCount
        // Equal min and max force the user to pick exactly as many pictures as the layout has
        // areas.
        val parameter = PickerMediaParameter()
            .picture()
            .min(maxSelectCount)
            .max(maxSelectCount)
            .requestCode(0)
        pickerMedia?.launch(parameter)
    }
}
