/*
 * Formats the current local time as yyyy-MM-dd HH:mm:ss, and reads a media file's duration through
 * MediaMetadataRetriever, returning 0 when the duration is missing or reading throws.
 */
package gif.zhi.zuo.util

import android.media.MediaMetadataRetriever
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KtUtil {
    companion object {
        fun getCurrDateStr(): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        /**
         * 媒体时长（毫秒），读不出时（如 GIF）为 0
         */
        fun getDuration(path: String): Int {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
            } catch (e: Exception) {
                0
            } finally {
                // Released in finally, so the retriever is freed when reading succeeds, when it
                // finds no duration, and when it throws.
                retriever.release()
            }
        }
    }
}
