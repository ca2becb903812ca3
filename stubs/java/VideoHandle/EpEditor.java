// Stands in for EpMedia's VideoHandle.EpEditor: each job runs Debian's ffmpeg as a process,
// synchronously; success = exit 0 and the output file exists.
package VideoHandle;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpEditor {
    public enum PTS { VIDEO, AUDIO, ALL }

    public static class OutputOption {
        final String path;
        int width, height;

        public OutputOption(String path) {
            this.path = path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * The duration argument is ignored here, whereas EpMedia uses it to work out progress from
     * ffmpeg's output. This stub reports progress only once, as 1, after success.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split(" +")));
        run(args, args.get(args.size() - 1), listener);
    }

    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        if (video.start >= 0) args.addAll(Arrays.asList("-ss", "" + video.start, "-t", "" + video.duration));
        args.addAll(Arrays.asList("-i", video.path, option.path));
        run(args, option.path, listener);
    }

    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        StringBuilder f = new StringBuilder(), cat = new StringBuilder();
        boolean audio = true;
        for (int i = 0; i < videos.size(); i++) {
            args.addAll(Arrays.asList("-i", videos.get(i).path));
            audio &= hasAudio(videos.get(i).path);
            f.append("[").append(i).append(":v]scale=").append(option.width).append(":")
                    .append(option.height).append(",setsar=1,fps=30[v").append(i).append("];");
        }
        for (int i = 0; i < videos.size(); i++) cat.append("[v").append(i).append(audio ? "][" + i + ":a]" : "]");
        f.append(cat).append("concat=n=").append(videos.size()).append(":v=1:a=").append(audio ? 1 : 0)
                .append(audio ? "[v][a]" : "[v]");
        args.addAll(Arrays.asList("-filter_complex", f.toString(), "-map", "[v]"));
        if (audio) args.addAll(Arrays.asList("-map", "[a]"));
        args.add(option.path);
        run(args, option.path, listener);
    }

    public static void changePTS(String in, String out, float times, PTS pts, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", in));
        if (pts != PTS.AUDIO) args.addAll(Arrays.asList("-filter:v", "setpts=PTS/" + times));
        else args.add("-vn");
        if (pts != PTS.VIDEO && hasAudio(in)) {
            StringBuilder a = new StringBuilder();
            float t = times;
            for (; t > 2; t /= 2) a.append("atempo=2.0,");
            for (; t < 0.5f; t *= 2) a.append("atempo=0.5,");
            args.addAll(Arrays.asList("-filter:a", a.append("atempo=").append(t).toString()));
        } else args.add("-an");
        args.add(out);
        run(args, out, listener);
    }

    private static boolean hasAudio(String path) {
        String s = output("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index",
                "-of", "csv=p=0", path);
        return s != null && !s.trim().isEmpty();
    }

    private static void run(List<String> args, String out, OnEditorListener listener) {
        args.addAll(0, Arrays.asList("ffmpeg", "-y", "-nostdin"));
        if (output(args.toArray(new String[0])) != null && new File(out).exists()) {
            listener.onProgress(1f);
            listener.onSuccess();
        } else listener.onFailure();
    }

    /** Runs a command; its output (stdout and stderr), or null when it exits non-zero. */
    static String output(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            InputStream in = p.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(new String(buf, 0, n));
            if (p.waitFor() == 0) return sb.toString();
            System.out.println(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
