/*
 * Formats milliseconds as mm:ss, switching to h:mm:ss from one hour: 59000 ms gives 00:59, and
 * 3725000 gives 1:02:05.
 */
package gif.zhi.zuo.util;

import java.util.Locale;

public class ThisUtils {

    /**
     * 毫秒转时长文字：mm:ss，满一小时为 h:mm:ss
     */
    public static String getDurationTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
