/*
 * Draws a light gray track, a blue span between the thumbs, and two blue thumb circles. Values are
 * mapped to x positions inset by the thumb radius, so the circles stay inside the view. A touch
 * sets the dragged thumb's value from the touch x.
 */
package gif.zhi.zuo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频裁剪滑块：0..maxValue 上的左右两个滑块，拖动离触点近的那个，两者至少相隔 progressMinDiff；
 * 每次改变（包括 setter）都通知监听
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius is 8 dp. The view asks for a height of 4 radii, and the track is half a
     * radius thick.
     */
    private final float radius;
    private int maxValue = 100;
    private int leftProgress;
    /**
     * Matches the default maximum of 100, so the whole range is selected until the setters change
     * it.
     */
    private int rightProgress = 100;
    private int progressMinDiff;
    private boolean draggingLeft;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        changed();
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        changed();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        changed();
    }

    public void setProgressMinDiff(int diff) {
        // Only touch handling reads this value, so setting it neither moves the thumbs nor
        // notifies the listener.
        progressMinDiff = diff;
    }

    private void changed() {
        if (listener != null) listener.SeekBarValueChanged(leftProgress, rightProgress);
        invalidate();
    }

    private float toX(int value) {
        // Divides by at least 1, so a maximum of 0 does not divide by zero. Example: width 216,
        // radius 8 and max 100 map value 50 to 8 + 200*50/100 = 108.
        return radius + (getWidth() - 2 * radius) * value / Math.max(1, maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = radius / 4;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(radius, cy - half, getWidth() - radius, cy + half, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(toX(leftProgress), cy - half, toX(rightProgress), cy + half, paint);
        canvas.drawCircle(toX(leftProgress), cy, radius, paint);
        canvas.drawCircle(toX(rightProgress), cy, radius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of toX, clamped to 0..maxValue; on the example view, a touch at x 108 gives 50.
        int value = Math.round((event.getX() - radius) / (getWidth() - 2 * radius) * maxValue);
        value = Math.max(0, Math.min(maxValue, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int toLeft = Math.abs(value - leftProgress), toRight = Math.abs(value - rightProgress);
            // Chosen only on ACTION_DOWN, so the same thumb follows the whole drag. On a tie, a
            // touch left of the left thumb picks that thumb and any other touch picks the right
            // one.
            draggingLeft = toLeft < toRight || (toLeft == toRight && value < leftProgress);
        }
        if (draggingLeft) {
            // Example: with the right thumb at 80 and a minimum gap of 10, the left thumb stops at
            // 70.
            leftProgress = Math.min(value, rightProgress - progressMinDiff);
        } else {
            rightProgress = Math.max(value, leftProgress + progressMinDiff);
        }
        changed();
        return true;
    }
}
