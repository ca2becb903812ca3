// Stands in for EpMedia's VideoHandle.EpVideo: an input video, optionally clipped (seconds).
package VideoHandle;

public class EpVideo {
    final String path;
    float start = -1, duration;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float start, float duration) {
        this.start = start;
        this.duration = duration;
        return this;
    }

    public EpVideo clip(int start, int duration) {
        return clip((float) start, (float) duration);
    }
}
