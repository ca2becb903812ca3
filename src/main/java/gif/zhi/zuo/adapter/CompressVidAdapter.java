/*
 * Renders a list of media items as thumbnails with a duration label, plus a status label on one
 * chosen row that reports compression progress. The caller pushes progress through
 * setCompressPosition, which records the row and the value and then redraws that row. convert
 * shows the status on the matching row and hides it on every other row.
 */
package gif.zhi.zuo.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.MediaModel;

import java.util.List;

public class CompressVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no status label shows until the first progress update
     * arrives.
     */
    private int compressPosition = -1;
    private int compressProgress;

    public CompressVidAdapter(List<MediaModel> data) {
        super(R.layout.item_compress_vid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        QMUIRadiusImageView2 qiv2Item = helper.getView(R.id.qiv2_item);
        Glide.with(getContext())
                .load(item.getPath())
                .into(qiv2Item);
        helper.setText(R.id.tv_item1, item.getDuration());

        int itemPosition = getItemPosition(item);
        TextView textView2 = helper.getView(R.id.tv_item2);
        if (itemPosition == compressPosition) {
            textView2.setVisibility(View.VISIBLE);
            // 100 and -100 are the two end values (done and failed); any other value, for example
            // 42, shows the in-progress text followed by "42%".
            if (compressProgress == 100) {
                textView2.setText("压缩完成~");
            } else if (compressProgress == -100) {
                textView2.setText("压缩失败！");
            } else {
                textView2.setText("压缩中 " + compressProgress + "%");
            }
        } else {
            // Hiding is needed because a recycled holder can still carry the label from the row
            // that was compressing.
            textView2.setVisibility(View.GONE);
        }
    }

    public void setCompressPosition(int compressPosition, int progress) {
        this.compressPosition = compressPosition;
        this.compressProgress = progress;
        notifyItemChanged(compressPosition);
    }
}
