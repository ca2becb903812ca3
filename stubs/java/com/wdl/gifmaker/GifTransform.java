// Stands in for com.wdl.gifmaker.GifTransform: Debian's ffmpeg turns the pictures, in order and
// shrunk by scaleX/scaleY, into one looping animated GIF (2 pictures a second).
package com.wdl.gifmaker;

import java.io.File;
import java.util.List;

public class GifTransform {
    private final String destPath;
    private int quality = 100, scaleX = 1, scaleY = 1;
    private OnTransformProgressListener listener;

    public GifTransform(String destPath) {
        this.destPath = destPath;
    }

    /** 1-100: share of the 256 GIF palette colours used. */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

    public void setOnTransformProgressListener(OnTransformProgressListener listener) {
        this.listener = listener;
    }

    public boolean transformFromPath(List<String> paths) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "gif" + System.nanoTime());
        try {
            if (paths.isEmpty() || !dir.mkdirs()) return false;
            String size = null;
            for (int i = 0; i < paths.size(); i++) {
                // every frame gets the first picture's shrunk size, the others fitted in and padded
                String vf = size == null ? "scale=trunc(iw/" + scaleX + "/2)*2:trunc(ih/" + scaleY + "/2)*2"
                        : "scale=" + size + ":force_original_aspect_ratio=decrease,pad=" + size + ":(ow-iw)/2:(oh-ih)/2";
                String frame = new File(dir, String.format("%04d.png", i)).getPath();
                if (!ffmpeg("-i", paths.get(i), "-vf", vf, "-frames:v", "1", frame)) return false;
                if (size == null) size = run("ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                        "-of", "csv=p=0:s=x", frame).trim().replace('x', ':');
                if (listener != null) listener.onProgress(i, paths.size());
            }
            int colors = Math.max(4, Math.min(256, quality * 256 / 100));
            return ffmpeg("-framerate", "2", "-i", dir + "/%04d.png", "-vf",
                    "split[a][b];[a]palettegen=max_colors=" + colors + "[p];[b][p]paletteuse", "-loop", "0", destPath)
                    && new File(destPath).exists();
        } finally {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
            dir.delete();
        }
    }

    private static boolean ffmpeg(String... args) {
        String[] cmd = new String[args.length + 3];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-nostdin";
        System.arraycopy(args, 0, cmd, 3, args.length);
        return run(cmd) != null;
    }

    private static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            byte[] buf = new byte[8192];
            for (int n; (n = p.getInputStream().read(buf)) > 0; ) out.append(new String(buf, 0, n));
            return p.waitFor() == 0 ? out.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
