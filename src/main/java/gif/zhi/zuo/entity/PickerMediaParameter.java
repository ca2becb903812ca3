/*
 * Options for a media pick request, set through chained calls that each change and return this
 * object, and carried between screens as a Parcelable. The type is one of TYPE_PICTURE, TYPE_VIDEO
 * or TYPE_AUDIO, and min and max bound how many items are picked. requestCode tags the request so
 * the result can be routed back, and pickerData holds media already chosen.
 */
package gif.zhi.zuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    public final static String PICKER_MEDIA = "PickerMediaOptions";
    public final static int DEFAULT_REQUEST_CODE = 1001;
    public final static int RESULT_OK = 1000;
    public final static String PICKER_MEDIA_DATA = "PickerMedia";
    public final static int TYPE_PICTURE = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_AUDIO = 3;
    /**
     * Defaults describe a single-picture pick with DEFAULT_REQUEST_CODE.
     */
    private int type = TYPE_PICTURE;
    private int min = 1;
    private int max = 1;
    private int requestCode = DEFAULT_REQUEST_CODE;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (type, min, max); changing one side
     * alone shifts every later value.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    /**
     * Copies into the existing final list instead of keeping the caller's list, so later changes
     * to the argument do not reach this object; a null argument throws.
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }
}
