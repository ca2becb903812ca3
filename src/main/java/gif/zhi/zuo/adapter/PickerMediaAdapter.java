/*
 * Shows a grid of media entries with checkboxes and handles taps itself, keeping the chosen
 * entries in checkModels up to maxCheckSize. A tap toggles the entry, swaps the choice when the
 * limit is 1, or asks the Listener to show a prompt when a larger limit is reached. convert
 * rebuilds the checkbox state from checkModels on every bind, so the screen changes when the list
 * is changed and the row is redrawn. getCheckModels returns the live list, not a copy.
 */
package gif.zhi.zuo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    private Listener mListener;
    private final int maxCheckSize;
    /**
     * Keeps entries in tap order; contains and remove match entries by MediaModel equality.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize, ArrayList<MediaModel> selectData) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
        checkModels.clear();
        // The preselected entries are copied into this adapter's own list, so later taps leave the
        // caller's selectData unchanged.
        checkModels.addAll(selectData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        QMUIRadiusImageView2 qiv2Item = helper.getView(R.id.qiv2_item);
        // Flag 1 gets the fixed icon_audio drawable, centered inside the view; every other flag
        // loads the item's path as a cropped thumbnail.
        if (item.getFlag() == 1) {
            qiv2Item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv2Item.setImageResource(R.drawable.icon_audio);
        } else {
            qiv2Item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(item.getPath())
                    .into(qiv2Item);
        }

        CheckBox cbItem = helper.getView(R.id.cb_item);
        cbItem.clearFocus();
        cbItem.setChecked(checkModels.contains(item));

        TextView tvItem = helper.getView(R.id.tv_item);
        // Flag 0 hides the duration text and any other flag shows it, so a recycled holder always
        // gets reset.
        if (item.getFlag() == 0) {
            tvItem.setVisibility(View.GONE);
        } else {
            tvItem.setVisibility(View.VISIBLE);
            tvItem.setText(item.getDuration());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
        } else if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
            int checkPosition = getItemPosition(checkModels.get(0));
            checkModels.clear();
            //刷新取消的视图
            notifyItemChanged(checkPosition);
            //刷新选择的视图
            checkModels.add(item);
            notifyItemChanged(position);
        } else if (checkModels.size() == maxCheckSize) {
            if (mListener != null) mListener.maxPickerPrompt();
        } else {
            checkModels.add(item);
            notifyItemChanged(position);
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public interface Listener {

        void maxPickerPrompt();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
