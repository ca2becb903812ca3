/*
 * An activity that fills a template collage with images picked earlier, lets the user edit the
 * selected piece, and saves the collage as a JPEG. init reads the "imgs" paths and the layout
 * extras from the intent, builds the layout and configures the puzzle view. A posted call to
 * loadPhoto then loads every bitmap through Picasso and adds the pieces only after all of them
 * arrive. Replacement images come back through the picker launcher. Saving starts when the ad
 * closes and runs only if storage permission is fully granted. Both load paths share the targets
 * list, which keeps Picasso targets referenced while their loads run.
 */
package gif.zhi.zuo.activty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout

import gif.zhi.zuo.App
import gif.zhi.zuo.R
import gif.zhi.zuo.ad.AdActivity
import gif.zhi.zuo.entity.PickerMediaParameter
import gif.zhi.zuo.util.ImageUtils
import gif.zhi.zuo.view.PickerMediaContract

import kotlinx.android.synthetic.main.activity_splicing_template_next.*

import java.io.File
import java.io.FileOutputStream

class SplicingTemplateNextActivity : AdActivity() {

    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    // Picasso keeps only weak references to targets, so they are held here until loaded
    private val targets = ArrayList<Target>()
    private lateinit var puzzleLayout: PuzzleLayout
    /**
     * Screen width in pixels, set in init. Every load resizes to a deviceWidth square with
     * centerInside, so each picture fits inside it and keeps its aspect ratio.
     */
    var deviceWidth: Int = 0
    /**
     * Assigned in init only after the at-least-two check passes. loadPhoto reads it.
     */
    private lateinit var imagePaths: ArrayList<String>


    override fun getContentViewId(): Int {
        return R.layout.activity_splicing_template_next
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun init() {
        topBar.setTitle("模板拼图").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().run {
            setColorFilter(Color.WHITE)
            setOnClickListener { finish() }
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        val imgs = intent.getStringArrayListExtra("imgs")
        // A missing extra or fewer than two paths closes the screen before imagePaths or
        // puzzleLayout are assigned, so initView and loadPhoto never see them uninitialized.
        if (imgs == null || imgs.size < 2) {
            finish()
            return

        }
        imagePaths = imgs
        deviceWidth = resources.displayMetrics.widthPixels
        // Each of the three extras falls back to 0 when absent, and PuzzleUtils chooses the layout
        // from them.
        puzzleLayout = PuzzleUtils.getPuzzleLayout(intent.getIntExtra("type", 0), intent.getIntExtra("piece_size", 0), intent.getIntExtra("theme_id", 0))
        initView()

        topBar.addRightImageButton(R.mipmap.ic_splicing_save, R.id.top_bar_right_image).run {
            setColorFilter(Color.WHITE)
            setOnClickListener {
                // This click does not save. The permission request and save start from
                // adCloseCallBack.
                showVideoAd()
            }
        }
        // Only the first picked item is used. It is loaded at the same size and config as the
        // initial pieces and handed to puzzle_view.replace.
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker()) {
                val path = it.getResultData()[0].path
                Picasso.with(this).load("file:///$path").resize(deviceWidth, deviceWidth)
                        .centerInside().config(Bitmap.Config.RGB_565)
                        .into(object : Target {
                            override fun onBitmapFailed(errorDrawable: Drawable?) {
                                targets.remove(this)
                                Snackbar.make(puzzle_view, "Replace Failed!", BaseTransientBottomBar.LENGTH_SHORT).show()
                            }

                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                targets.remove(this)
                                puzzle_view.replace(bitmap)
                            }

                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                            }
                        }.also { targets.add(it) })
            }
        }
        showSecondPage_SmallBanner(findViewById(R.id.bannerView))
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // post defers the permission request to a later main-thread pass, after this callback
        // returns.
        topBar.post { getPermission() }
    }

    private fun initView() {
        puzzle_view.puzzleLayout = puzzleLayout
        puzzle_view.isTouchEnable = true
        puzzle_view.setNeedDrawLine(false)
        puzzle_view.setNeedDrawOuterLine(false)
        puzzle_view.lineSize = 4
        puzzle_view.lineColor = Color.BLACK
        puzzle_view.selectedLineColor = Color.BLACK
        puzzle_view.handleBarColor = Color.BLACK
        puzzle_view.setAnimateDuration(300)
        // The listener is empty, so selecting a piece triggers nothing extra here.
        puzzle_view.setOnPieceSelectedListener { _, _ -> }
        if (puzzleLayout is StraightPuzzleLayout) {
            // Piece padding is applied only to straight layouts.
            puzzle_view.setPiecePadding(10f)
        }
        // Loading is posted to run after initView returns, on a later main-thread pass.
        puzzle_view.post { loadPhoto() }
        // The seek bar starts at the line size set above (4) and spans 0 to 30. Scrolling feeds
        // the value straight into the view's line size.
        degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
        degree_seek_bar.setDegreeRange(0, 30)
        degree_seek_bar.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {}
            override fun onScroll(currentDegrees: Int) {
                puzzle_view.setLineSize(currentDegrees)
            }

            override fun onScrollEnd() {}
        })
    }

    private fun loadPhoto() {
        // size is the smaller of the path count and the area count. For example, with 5 paths and
        // 4 areas only 4 loads start and the fifth path is ignored.
        val size = if (imagePaths.size > puzzleLayout.areaCount) puzzleLayout.areaCount else imagePaths.size
        val pieces = arrayOfNulls<Bitmap>(size)
        var loaded = 0

        for (i in 0 until size) {
            val target = object : Target {
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // A null bitmap, like a failed load, never increments loaded. If any image
                    // fails, no pieces are added at all.
                    if (bitmap == null) return
                    // Each piece keeps its place in imagePaths, whatever order the loads finish in.
                    pieces[i] = bitmap
                    if (++loaded == size) {
                        // With fewer images than areas, the loaded images are repeated to fill every area
                        if (imagePaths.size < puzzleLayout.areaCount) {
                            // Each area takes pieces[j % size]. With 2 images and 4 areas, the
                            // areas get pieces 0, 1, 0, 1.
                            for (j in 0 until puzzleLayout.areaCount) {
                                puzzle_view.addPiece(pieces[j % size])
                            }
                        } else {
                            // Here size equals areaCount, so each area gets exactly one piece in
                            // path order.
                            puzzle_view.addPieces(pieces.toList())
                        }
                    }
                    targets.remove(this)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            Picasso.with(this).load("file:///${imagePaths[i]}")
                    .resize(deviceWidth, deviceWidth).centerInside().config(Bitmap.Config.RGB_565)
                    .into(target)
            targets.add(target)
        }
    }


    fun onItemBtnClick(v: View) {
        // While the view reports isNeedCheckPic, every button except the border toggle is blocked
        // with a toast asking the user to pick a picture first.
        if (v != btn_border && puzzle_view.isNeedCheckPic) {
            Toast.makeText(activity, "请先选择一张图，再进行相关操作", Toast.LENGTH_SHORT).show()
            return
        }
        when (v) {
            btn_replace -> {
                pickerMedia?.launch(PickerMediaParameter().picture())
            }
            btn_rotate -> {
                puzzle_view.rotate(90f)
            }
            btn_flip_horizontal -> {
                puzzle_view.flipHorizontally()
            }
            btn_flip_vertical -> {
                puzzle_view.flipVertically()
            }
            btn_border -> {
                // Toggles drawing of the dividing lines. The seek bar is shown only while lines
                // are drawn, and INVISIBLE keeps its space in the layout.
                puzzle_view.setNeedDrawLine(!puzzle_view.isNeedDrawLine)
                degree_seek_bar.visibility = if (puzzle_view.isNeedDrawLine) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun getPermission() {
        // save runs only when every requested permission is granted. A partial grant or a denial
        // shows the same storage-access toast.
        XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(granted: MutableList<String>, all: Boolean) {
                        if (all) {
                            save()
                        } else {
                            Toast.makeText(this@SplicingTemplateNextActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onDenied(denied: MutableList<String>, never: Boolean) {
                        Toast.makeText(this@SplicingTemplateNextActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun save() {
        try {
            // Called before the snapshot is drawn, so the saved image reflects the view after this
            // call.
            puzzle_view.clearHandling()
            puzzle_view.invalidate()
            showLoading("")
            // The view is drawn on the main thread, at its current pixel size with a
            // 4-byte-per-pixel config; compressing and writing the file run off it.
            val bitmap = Bitmap.createBitmap(puzzle_view.width, puzzle_view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            puzzle_view.draw(canvas)
           // Compressing and writing run on a plain thread. Every UI change, including the toasts,
           // hideLoading and finish, is posted back with runOnUiThread.
           Thread{
               var outputStream: FileOutputStream? = null
               try {
                   // The file is placed in App's imgPath directory, with a name taken from
                   // ImageUtils.getJpgName.
                   val file = File(App.getContext().imgPath, ImageUtils.getJpgName())

                   outputStream = FileOutputStream(file)
                   // The output is JPEG at maximum quality.
                   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                   // The gallery is refreshed only after the JPEG has been written. The screen
                   // closes only on success, and a failure keeps the user on it.
                   ImageUtils.refreshSystemAlbum(this,file.absolutePath)
                   runOnUiThread {
                       hideLoading()
                       Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                       finish()
                   }
               } catch (e: Exception) {
                   e.printStackTrace()
                   runOnUiThread {
                       hideLoading()
                       Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show()
                   }
               } finally {
                   // Runs after success or failure. The snapshot bitmap is recycled and the stream
                   // is closed, and a close error is only logged.
                   bitmap.recycle()

                   try {
                       outputStream?.close()
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }
           }.start()


        } catch (e: Exception) {
            // Catches failures before the thread starts, such as createBitmap throwing
            // IllegalArgumentException when the view's width or height is 0.
            e.printStackTrace()
            hideLoading()
            Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show()

        }
    }

}
