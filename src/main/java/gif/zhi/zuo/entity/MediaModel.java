/*
 * Describes one media file: its path, display name, duration text, numeric duration and kind flag.
 * It is passed between screens as a Parcelable, and can also be put into intents as a
 * Serializable.
 */
package gif.zhi.zuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 媒体文件：flag 0 图片，1 音频，2 视频；path 相同即视为同一个
 */
public class MediaModel implements Parcelable, Serializable {
    private final String path;
    private final String name;
    private final String duration;
    private final long duration1;
    private final int flag;

    public MediaModel(String path, String name, String duration, long duration1, int flag) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.duration1 = duration1;
        this.flag = flag;
    }

    /**
     * Reads in the same order writeToParcel writes: three strings, then a long, then an int.
     * Changing one order without the other mixes up the fields.
     */
    protected MediaModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt());
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public long getDuration1() {
        return duration1;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        // Only the path is compared: two entries with the path /a.mp4 but different names or flags
        // are equal, and hashCode matches them.
        return o instanceof MediaModel && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeLong(duration1);
        dest.writeInt(flag);
    }
}
