/*
 * Compares RxFFmpegMediaInfo against ffprobe for a 2-second 320x240 clip: the bit rate must equal
 * ffprobe's first bit_rate value divided by 1000 with integer division, and the frame rate must be
 * 10; runs as plain JUnit.
 */
package gif.zhi.zuo;

import static org.junit.Assert.assertEquals;
import gif.zhi.zuo.entity.*;
import java.io.*;
import java.nio.file.*;
import java.util.regex.*;
import org.junit.*;

public class MediaInfoTest {

    @Test
    public void readsBitRateAndFrameRate() throws Exception {
        File video = TestMedia.video(new File(Files.createTempDirectory("info").toFile(), "v.mp4"), 2, "320x240");
        Matcher m = Pattern.compile("bit_rate=(\\d+)").matcher(TestMedia.probe(video));
        m.find();
        RxFFmpegMediaInfo info = new RxFFmpegMediaInfo(video.getPath());
        assertEquals(Long.parseLong(m.group(1)) / 1000, info.getBitRate(), 0.01);
        assertEquals(10, info.getFrameRate(), 0.01);
    }
}
