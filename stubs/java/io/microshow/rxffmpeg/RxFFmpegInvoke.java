// Stands in for RxFFmpeg's RxFFmpegInvoke: getMediaInfo asks Debian's ffprobe about the first
// video stream and answers in RxFFmpeg's "key=value unit;" form.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public String getMediaInfo(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            // This runs an external ffprobe for only the bit rate and frame rate, while the
            // library reads the file through its bundled native FFmpeg.
            Process p = new ProcessBuilder("ffprobe", "-v", "quiet", "-select_streams", "v:0", "-show_entries",
                    "stream=bit_rate,r_frame_rate", "-of", "default=nw=1", path).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; ) {
                String[] kv = line.split("=");
                if (kv.length < 2 || kv[1].equals("N/A")) continue;
                if (kv[0].equals("bit_rate"))
                    sb.append("videostream_codecpar_bit_rate=").append(Long.parseLong(kv[1]) / 1000).append(" kb/s;");
                if (kv[0].equals("r_frame_rate")) {
                    String[] f = kv[1].split("/");
                    sb.append("videostream_r_frame_rate=").append(Float.parseFloat(f[0]) / Float.parseFloat(f[1])).append(" fps;");
                }
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
