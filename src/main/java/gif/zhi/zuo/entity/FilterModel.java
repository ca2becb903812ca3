/*
 * Describes one video filter choice as an icon resource, a display name and a filter type, and
 * builds the fixed list of choices a picker can show. getModels walks a hard-coded type array and
 * asks MagicFilterFactory for each type's thumbnail and name resource.
 */
package gif.zhi.zuo.entity;

import android.content.Context;

import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.helper.MagicFilterType;

import java.util.ArrayList;

public class FilterModel {

    private int icon;
    private String name;
    private MagicFilterType type;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MagicFilterType getType() {
        return type;
    }

    public void setType(MagicFilterType type) {
        this.type = type;
    }

    /**
     * Returns a new list with one entry per type below, in array order, so NONE sits at index 0
     * and there are 14 entries in all; each name is resolved through mContext, so a Context is
     * required.
     */
    public static ArrayList<FilterModel> getModels(Context mContext) {
        MagicFilterType[] types = {
                MagicFilterType.NONE,
                MagicFilterType.INVERT,
                MagicFilterType.SEPIA,
                MagicFilterType.BLACKANDWHITE,
                MagicFilterType.TEMPERATURE,
                MagicFilterType.OVERLAY,
                MagicFilterType.BARRELBLUR,
                MagicFilterType.POSTERIZE,
                MagicFilterType.CONTRAST,
                MagicFilterType.GAMMA,
                MagicFilterType.HUE,
                MagicFilterType.CROSSPROCESS,
                MagicFilterType.GRAYSCALE,
                MagicFilterType.CGACOLORSPACE
        };
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        for (MagicFilterType type : types) {
            FilterModel model = new FilterModel();
            model.setIcon(MagicFilterFactory.filterType2Thumb(type));
            model.setName(mContext.getString(MagicFilterFactory.filterType2Name(type)));
            model.setType(type);
            filterModels.add(model);
        }
        return filterModels;
    }

}
