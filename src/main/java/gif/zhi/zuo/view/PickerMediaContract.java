/*
 * Launches PickerMediaActivity with the parameter and its preselected items as extras. It turns
 * the reply into a result that holds the request code of the launch, plus the picked MediaModel
 * list when the result code is RESULT_OK.
 */
package gif.zhi.zuo.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gif.zhi.zuo.activty.PickerMediaActivity;
import gif.zhi.zuo.entity.MediaModel;
import gif.zhi.zuo.entity.PickerMediaParameter;
import gif.zhi.zuo.entity.PickerMediaResutl;

import java.util.ArrayList;

/**
 * 打开媒体选择页；请求码不随参数传递，由本类在启动时记下并放回结果
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    /**
     * Set in createIntent and read back in parseResult, so each result carries the code of the
     * most recent launch through this contract instance.
     */
    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, input)
                .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
    }

    @SuppressWarnings("unchecked")
    @Override
    public PickerMediaResutl parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResutl result = new PickerMediaResutl(requestCode);
        // With any other result code, the result keeps only the request code and no items.
        if (resultCode == PickerMediaParameter.RESULT_OK) {
            result.addData((ArrayList<MediaModel>) intent.getSerializableExtra(PickerMediaParameter.PICKER_MEDIA));
        }
        return result;
    }
}
