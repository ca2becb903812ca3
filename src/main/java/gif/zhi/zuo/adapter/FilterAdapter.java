/*
 * Shows filter choices as an icon and a name, and marks one row as checked with a selected label
 * and a 1dp icon border. updateCheck moves the mark and redraws both the old and the new row, and
 * getCheckPosition exposes the current choice.
 */
package gif.zhi.zuo.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.FilterModel;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {

    /**
     * Starts at 0, so the first filter shows as checked before updateCheck is ever called.
     */
    private int checkPosition = 0;

    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {

        QMUIRadiusImageView iv_item = helper.getView(R.id.iv_item);
        iv_item.setImageResource(item.getIcon());
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(item.getName());
        tv_item.setSelected(getItemPosition(item) == checkPosition);
        // The border follows the selected state that was just set, so the border and the label
        // cannot disagree.
        if (tv_item.isSelected()) {
            iv_item.setBorderWidth(QMUIDisplayHelper.dp2px(getContext(), 1));
        } else {
            iv_item.setBorderWidth(0);
        }
    }

    public void updateCheck(int checkPosition) {
        int oldPosition = this.checkPosition;
        this.checkPosition = checkPosition;
        // The old row must be redrawn too, or its border would stay after the mark moves; passing
        // the same position just redraws that row twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.checkPosition);
    }

    public int getCheckPosition() {
        return checkPosition;
    }
}
