/*
 * Lists product entries with a title, a thumbnail and a readable file size, plus a formatted
 * duration for videos only. The constructor passes no data, so items are supplied after
 * construction.
 */
package gif.zhi.zuo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import gif.zhi.zuo.R;
import gif.zhi.zuo.entity.ProductVideoInfo;
import gif.zhi.zuo.util.FileUtils;
import gif.zhi.zuo.util.ThisUtils;

public class ProductInfoAdapter extends BaseQuickAdapter<ProductVideoInfo, BaseViewHolder> {

    public ProductInfoAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductVideoInfo item) {

        helper.setText(R.id.title, item.getTitle());
        // Visibility is set on every bind, so a holder recycled from a video row loses its
        // duration on a non-video row; the text is only set when it will be shown.
        helper.setVisible(R.id.tv_duration, item.isVideo());
        if (item.isVideo()) {
            helper.setText(R.id.tv_duration,
                    ThisUtils.getDurationTime(item.getDuration()));
        }
        helper.setText(R.id.tvSize, FileUtils.convertFileSize(item.getSize()));
        Glide.with(getContext()).load(item.getPath()).into(((ImageView) helper.getView(R.id.iv)));
    }
}
