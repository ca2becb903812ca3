/*
 * Converts dp to pixels with the screen density, rounding to the nearest integer: 10 dp at density
 * 2.75 gives 28.
 */
package gif.zhi.zuo.util;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
