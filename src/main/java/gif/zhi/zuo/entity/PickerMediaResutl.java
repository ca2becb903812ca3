/*
 * Result of a media pick, tagged with the request code it answers.
 */
package gif.zhi.zuo.entity;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;
    private final int requestCode;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    /**
     * Marks the result as picked even when the list is empty, and replaces any earlier contents
     * rather than appending to them.
     */
    public void addData(ArrayList<MediaModel> resultData) {
        isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(resultData);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
