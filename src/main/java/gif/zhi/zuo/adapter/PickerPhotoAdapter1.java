/*
 * Shows media thumbnails, with a video overlay and duration for entries whose flag is 2, and lets
 * taps toggle a check marker. Checked items are held in the public checkMap, keyed by adapter
 * position. Each tap redraws the tapped row, so convert reads the map again.
 */
package gif.zhi.zuo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.MediaModel;

import java.util.HashMap;

public class PickerPhotoAdapter1 extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public HashMap<Integer, MediaModel> checkMap = new HashMap<>();

    public PickerPhotoAdapter1() {
        super(R.layout.item_picker_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        ImageView iv_item1 = helper.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(item.getPath())
                .placeholder(R.mipmap.ic_video)
                .into(iv_item1);

        helper.setVisible(R.id.layoutVideo, item.getFlag() == 2);
        helper.setText(R.id.tv_time, item.getDuration());

        // The position is captured when the row is bound; both the marker check and the click
        // handler use this value as the map key.
        int posi = helper.getAdapterPosition();
        helper.setVisible(R.id.iv_item2, checkMap.containsKey(posi));
        helper.itemView.setOnClickListener(v -> {
            if (checkMap.containsKey(posi)) {
                checkMap.remove(posi);
            } else {
                checkMap.put(posi, item);
            }
            notifyItemChanged(posi);
        });
    }
}
