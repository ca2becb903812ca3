/*
 * Reads a media file's bit rate and frame rate from the info string RxFFmpeg returns, keeping 400
 * and 50 when a key is absent.
 */
package gif.zhi.zuo.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";
    private float bitRate = 400f;
    private float frameRate = 50f;
    private final String path;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // Entries are split on ';' and then on '=', and the float is parsed from the text before
        // the value's last space; for an entry 'videostream_r_frame_rate=30 x', frameRate becomes
        // 30, while a value without a space makes substring throw.
        for (String i : mediaInfo.split(";")) {
            String[] media = i.split("=");
            if (media.length > 1) {
                if (media[0].equals(BIT_RATE_TITLE)) {
                    bitRate = Float.parseFloat(media[1].substring(0, media[1].lastIndexOf(" ")));
                }
                if (media[0].equals(FRAME_RATE_TITLE)) {
                    frameRate = Float.parseFloat(media[1].substring(0, media[1].lastIndexOf(" ")));
                }
            }
        }
    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", frameRate=" + frameRate + "'}");
    }
}
