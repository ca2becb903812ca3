/*
 * Shows four buttons that each open a media picker through one shared launcher. Each button asks
 * for a different media kind and maximum count, and tags the request with its own code from 1 to
 * 4. The result callback uses that code to choose the tip shown on the top bar. The launcher is
 * registered in `onAttach`, before `initKotlinWidget` attaches the click handlers that use it.
 */
package gif.zhi.zuo.fragment

import android.content.Context

import androidx.activity.result.ActivityResultLauncher

import gif.zhi.zuo.R
import gif.zhi.zuo.base.BaseFragment
import gif.zhi.zuo.entity.PickerMediaParameter
import gif.zhi.zuo.entity.PickerMediaResutl
import gif.zhi.zuo.view.PickerMediaContract

import kotlinx.android.synthetic.main.fragment_test.view.*

class TestFragment : BaseFragment() {
    // Stays null until `onAttach` registers it, and while it is null the `?.launch` calls do
    // nothing.
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>?=null

    override fun getLayoutId()= R.layout.fragment_test

    override fun init() { }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // AndroidX requires registration before the fragment is created, which `onAttach`
        // satisfies.
        pickerMedia = registerForActivityResult(PickerMediaContract()) { result: PickerMediaResutl ->
            if (result.isPicker){
                when(result.requestCode){
                    // Code 1 reads only the first picked item's path.
                    1 -> showNormalTip(view!!.topBar, result.resultData[0].path)
                    2 -> showNormalTip(view!!.topBar,"选择了${result.resultData.size}张图片")
                    3 -> showNormalTip(view!!.topBar,"选择了${result.resultData.size}个视频")
                    4 -> showNormalTip(view!!.topBar,"选择了${result.resultData.size}个音频")
                }
            }
        }
    }


    override fun initKotlinWidget() {
        view!!.topBar.setTitle(R.string.app_name)

        view!!.btn_picker1.setOnClickListener {
            // No `max` is set here, unlike the other three buttons, which allow nine items.
            pickerMedia?.launch(PickerMediaParameter()
                .picture()
                .requestCode(1)
            )
        }

        view!!.btn_picker2.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter()
                .picture()
                .max(9)
                .requestCode(2)
            )
        }

        view!!.btn_picker3.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter()
                .video()
                .max(9)
                .requestCode(3)
            )
        }

        view!!.btn_picker4.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter()
                .audio()
                .max(9)
                .requestCode(4)
            )
        }
    }

}
