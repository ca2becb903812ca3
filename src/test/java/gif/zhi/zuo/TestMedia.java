/*
 * Makes real media for the tests by running ffmpeg and ffprobe as child processes, and registers
 * an in-memory content provider under the MediaStore authority so the app's media queries see rows
 * the tests add. The rows list is static and shared by every provider instance in the JVM.
 * mediaStore registers the provider and clears the list, so it goes before any addRow in a test.
 */
package gif.zhi.zuo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test input made at test time: media files through Debian's ffmpeg, and a media store. */
public final class TestMedia {

    /** Runs `ffmpeg -y <args> out` and returns out. */
    public static File ffmpeg(File out, String... args) throws Exception {
        // -loglevel error limits ffmpeg's output to errors, which inheritIO then sends to the test
        // console.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        // Creates the output folder first, because ffmpeg does not create missing directories.
        out.getParentFile().mkdirs();
        // A non-zero exit throws with the whole command in the message.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + cmd);
        return out;
    }

    /** An H.264 video with a sine sound track, seconds long, size like 320x240. */
    public static File video(File out, int seconds, String size) throws Exception {
        // A rate of 10 gives ten frames a second, so 2 seconds is 20 frames; the sine source runs
        // the same length as the video.
        return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p");
    }

    /** A still picture (jpg or png by the name) of one colour. */
    public static File picture(File out, String color, String size) throws Exception {
        return ffmpeg(out, "-f", "lavfi", "-i", "color=c=" + color + ":size=" + size, "-frames:v", "1");
    }

    /** Reads a file's stream info with ffprobe, e.g. "codec_name=h264". */
    public static String probe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", "-show_format", file.getAbsolutePath())
                .redirectErrorStream(true).start();
        // Reads all output before waitFor so a full pipe cannot stall the child. The exit status
        // is not checked, so an error message comes back like normal output.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /** Registers a media store whose rows are (uri, path, name, duration ms); returns its rows. */
    public static List<Object[]> mediaStore() {
        // Registers a fresh provider instance. Because rows is static, it is cleared here so rows
        // from earlier tests are dropped.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        Store.rows.clear();
        return Store.rows;
    }

    public static void addRow(Uri uri, File file, long duration) {
        Store.rows.add(new Object[]{uri, file.getAbsolutePath(), file.getName(), duration});
    }

    public static class Store extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the query's projection, and only rows stored under an equal uri are
            // returned.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                if (!row[0].equals(uri)) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // DATA gets the path and DISPLAY_NAME gets the file name; any other column
                    // gets the duration. For example, the projection {_data, duration} yields
                    // {path, 2000}.
                    values[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? row[1]
                            : projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME) ? row[2] : row[3];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Takes args[0] as the path whatever the selection says, and returns how many rows
            // were removed.
            rows.removeIf(row -> row[0].equals(uri) && row[1].equals(args[0]));
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts and updates change nothing here; rows only come in through addRow.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
