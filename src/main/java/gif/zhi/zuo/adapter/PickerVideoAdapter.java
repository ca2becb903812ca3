/*
 * Lists videos with a rounded thumbnail, a name and a duration, and allows at most one checked row
 * at a time, tracked by checkPosition. Tapping the checked row clears it and reports null to the
 * Listener. Tapping another row moves the check, redraws the old and new rows, and reports the
 * item. setListener returns the adapter, so it can be chained after construction.
 */
package gif.zhi.zuo.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.MediaModel;

import java.util.List;

public class PickerVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * -1 means nothing is checked, and it matches no row.
     */
    private int checkPosition = -1;
    private Listener mListener;
    private final int textView2Color = Color.parseColor("#828282");
    private final int checkColor = Color.parseColor("#FF4E20");

    public PickerVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_picker_video1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        ImageView iv_item1 = helper.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(item.getPath())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.mipmap.ic_video)
                .error(R.mipmap.ic_video)
                .into(iv_item1);

        TextView textView1 = helper.getView(R.id.tv_item1);
        TextView textView2 = helper.getView(R.id.tv_item2);

        textView1.setText(item.getName());
        textView2.setText(item.getDuration());

        int posi = getItemPosition(item);
        if (checkPosition == posi) {
            textView1.setTextColor(checkColor);
            textView2.setTextColor(checkColor);
            helper.setImageResource(R.id.iv_item2, R.mipmap.ic_picker_t);
        } else {
            textView1.setTextColor(Color.WHITE);
            textView2.setTextColor(textView2Color);
            helper.setImageResource(R.id.iv_item2, R.mipmap.ic_picker_f);
        }

        // Hides iv_item3 on the last row only; setGone with false keeps it visible on every other
        // row.
        helper.setGone(R.id.iv_item3, posi == getItemCount() - 1);

        helper.itemView.setOnClickListener(v -> {
            // Toggling off sets the position back to -1, so the next tap on any row goes through
            // the move branch.
            if (checkPosition == posi) {
                checkPosition = -1;
                notifyItemChanged(posi);
                if (mListener != null) mListener.updateCheck(null);
            } else {
                int oldPosition = this.checkPosition;
                checkPosition = posi;
                notifyItemChanged(oldPosition);
                notifyItemChanged(checkPosition);
                if (mListener != null) mListener.updateCheck(item);
            }
        });
    }

    public PickerVideoAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {

        void updateCheck(MediaModel mediaModel);
    }
}
