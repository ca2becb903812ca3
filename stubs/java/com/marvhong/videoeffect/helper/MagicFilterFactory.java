// Stands in for com.marvhong.videoeffect's MagicFilterFactory: each filter's name and colour
// thumbnail from stubs/res (filter_name_*, filter_thumb_*), in MagicFilterType order.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.R;

public class MagicFilterFactory {
    private static final int[] THUMBS = {R.drawable.filter_thumb_none, R.drawable.filter_thumb_invert,
            R.drawable.filter_thumb_sepia, R.drawable.filter_thumb_blackandwhite, R.drawable.filter_thumb_temperature,
            R.drawable.filter_thumb_overlay, R.drawable.filter_thumb_barrelblur, R.drawable.filter_thumb_posterize,
            R.drawable.filter_thumb_contrast, R.drawable.filter_thumb_gamma, R.drawable.filter_thumb_hue,
            R.drawable.filter_thumb_crossprocess, R.drawable.filter_thumb_grayscale, R.drawable.filter_thumb_cgacolorspace};
    private static final int[] NAMES = {R.string.filter_name_none, R.string.filter_name_invert,
            R.string.filter_name_sepia, R.string.filter_name_blackandwhite, R.string.filter_name_temperature,
            R.string.filter_name_overlay, R.string.filter_name_barrelblur, R.string.filter_name_posterize,
            R.string.filter_name_contrast, R.string.filter_name_gamma, R.string.filter_name_hue,
            R.string.filter_name_crossprocess, R.string.filter_name_grayscale, R.string.filter_name_cgacolorspace};

    public static int filterType2Thumb(MagicFilterType type) {
        return THUMBS[type.ordinal()];
    }

    public static int filterType2Name(MagicFilterType type) {
        return NAMES[type.ordinal()];
    }
}
