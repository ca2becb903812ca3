/*
 * A LitePal-stored record of a media file with its path, duration, title, size and date.
 */
package gif.zhi.zuo.entity

import org.litepal.crud.LitePalSupport

class ProductVideoInfo : LitePalSupport() {
    var dateStr = ""
    var isVideo = false

    var path = ""
    var duration: Int = 0
    var title: String = ""
    var size: Long = 0

}
