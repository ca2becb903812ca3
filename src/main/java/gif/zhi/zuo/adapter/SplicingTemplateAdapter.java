/*
 * Lists puzzle layouts in a RecyclerView. Each row draws its layout as a PuzzleView with inner and
 * outer lines and touch turned off. When refreshData is given a bitmap list, the same bitmaps are
 * added to every row. A row click reports that row's layout and position to the listener, if one
 * is set.
 */
package gif.zhi.zuo.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import gif.zhi.zuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图模板列表，每项画出模板（有图片时填入图片）
 */
public class SplicingTemplateAdapter extends RecyclerView.Adapter<SplicingTemplateAdapter.TemplateHolder> {

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int position);
    }

    /**
     * The adapter owns this list: refreshData clears it and copies the caller's items in, so later
     * changes to the caller's list do not show until the next refresh.
     */
    private final List<PuzzleLayout> layouts = new ArrayList<>();
    /**
     * Kept by reference, not copied; when it is null, templates are drawn without pictures.
     */
    private List<Bitmap> bitmaps;
    private OnItemClickListener onItemClickListener;

    public void refreshData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        this.layouts.clear();
        this.layouts.addAll(layouts);
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_splicing_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        PuzzleView puzzleView = holder.puzzleView;
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(layout);
        if (bitmaps != null) puzzleView.addPieces(bitmaps);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the click happens, so a listener set after binding still
            // gets clicks.
            if (onItemClickListener != null) onItemClickListener.onItemClick(layout, position);
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        TemplateHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_view);
        }
    }
}
