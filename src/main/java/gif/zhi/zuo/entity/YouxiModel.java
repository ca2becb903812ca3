/*
 * LitePal-persisted record whose public String fields form its stored columns; nothing here sets
 * or checks them.
 */
package gif.zhi.zuo.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String title;
    public String image;
    public String sysId;

    public String type;

    public String huamian;
    public String biaoqian;
    public String yunyingshang;
    public String renqi;
    public String score;
}
