/*
 * Shows one image full screen with Glide; show() passes its path as "imagePath", and init loads it
 * only when loadImagePath() succeeds.
 */
package gif.zhi.zuo.activty

import android.content.Context
import com.bumptech.glide.Glide
import gif.zhi.zuo.R
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_fun_preview_pic.*
import org.jetbrains.anko.startActivity

class PreviewPicActivity:BaseFunActivity() {
    /**
     * Saving does nothing on this screen.
     */
    override fun doSave() {}

    companion object{
        @JvmStatic
        fun show(context: Context, path: String){
            context.startActivity<PreviewPicActivity>("imagePath" to path)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_preview_pic
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        if(loadImagePath()){
            Glide.with(this).load(imagePath).into(pv_preview)
        }
    }
}
