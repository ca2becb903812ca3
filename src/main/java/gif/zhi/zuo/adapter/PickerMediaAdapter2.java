/*
 * Shows media as tiles with a selection marker and a duration label, and tracks the chosen entries
 * in selectData up to selectMax, which is 9 by default. Each tile's click handler toggles its
 * entry, reports the new count to the Listener and redraws that tile. A non-null selection list
 * passed in is used directly and is returned by getSelectData, so the caller and the adapter share
 * the same list.
 */
package gif.zhi.zuo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.MediaModel;
import gif.zhi.zuo.util.ThisUtils;
import gif.zhi.zuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter2 extends BaseQuickAdapter<MediaModel, BaseViewHolder> {


    /**
     * Zero means not yet computed; the first bind fills it in and later binds reuse it.
     */
    private int itemHeight = 0;

    private final ArrayList<MediaModel> selectData;
    private Listener mListener;
    private int selectMax = 9;

    public PickerMediaAdapter2(List<MediaModel> data, ArrayList<MediaModel> selectData) {
        super(R.layout.item_picker_media2, data);

        if (selectData != null) {
            this.selectData = selectData;
        } else {
            this.selectData = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        if (itemHeight == 0) {
            // The height is a third of the screen width less 24dp; if 24dp comes to 72px, a
            // 1080px-wide screen gives (1080 - 72) / 3 = 336px.
            itemHeight = (QMUIDisplayHelper.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 24)) / 3;
        }

        ImageView iv_item1 = helper.getView(R.id.iv_item1);
        iv_item1.getLayoutParams().height = itemHeight;
        Glide.with(getContext())
                .load(item.getPath())
                .placeholder(R.mipmap.iv_audio_large)
                .into(iv_item1);

        ImageView iv_item2 = helper.getView(R.id.iv_item2);
        if (selectData.contains(item)) {
            // Level 2 marks a selected tile and level 1 an unselected one; how each level looks is
            // set by the drawable.
            iv_item2.getDrawable().setLevel(2);
        } else {
            iv_item2.getDrawable().setLevel(1);
        }

        // A zero duration hides the label; any other shows it again, as the holder may be recycled.
        if (item.getDuration1() == 0) {
            helper.setVisible(R.id.tv_item1, false);
        } else {
            helper.setVisible(R.id.tv_item1, true);
            helper.setText(R.id.tv_item1, ThisUtils.getDurationTime(item.getDuration1()));
        }

        helper.itemView.setOnClickListener(v -> {
            if (selectData.contains(item)) {
                selectData.remove(item);
            } else {
                // At the limit with a listener set, the click returns right after isMaxSize, so
                // the count is not reported and the tile is not redrawn.
                if (selectData.size() >= selectMax) {
                    if (mListener != null) {
                        mListener.isMaxSize();
                        return;
                    }
                } else {
                    selectData.add(item);
                }
            }

            if (mListener != null) mListener.updateSelectData(selectData.size());

            // The position is looked up again at click time, because the holder may have moved
            // since it was bound.
            notifyItemChanged(getItemPosition(item));
        });
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public ArrayList<MediaModel> getSelectData() {
        return selectData;
    }

    public interface Listener {

        void updateSelectData(int size);

        void isMaxSize();
    }
}
