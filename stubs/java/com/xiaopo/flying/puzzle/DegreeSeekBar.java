// Stands in for the puzzle library's DegreeSeekBar: dragging across it picks a whole number in
// the degree range, reported to the ScrollingListener.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DegreeSeekBar extends View {
    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin = getResources().getDisplayMetrics().density * 16;
    private int min = -45, max = 45, current;
    private ScrollingListener listener;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(margin);
    }

    public void setCurrentDegrees(int degrees) {
        current = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = margin + (getWidth() - 2 * margin) * (current - min) / Math.max(1, max - min);
        paint.setColor(Color.GRAY);
        canvas.drawRect(margin, getHeight() * .7f - 2, getWidth() - margin, getHeight() * .7f + 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, getHeight() * .7f, margin / 2, paint);
        canvas.drawText(String.valueOf(current), x, getHeight() * .4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onScrollStart();
        // The value follows the finger's absolute x along the track, while the library's
        // DegreeSeekBar scrolls by how far the finger moves, like a ruler.
        float f = Math.max(0, Math.min(1, (event.getX() - margin) / (getWidth() - 2 * margin)));
        int value = Math.round(min + (max - min) * f);
        if (value != current) {
            current = value;
            if (listener != null) listener.onScroll(value);
            invalidate();
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null)
            listener.onScrollEnd();
        return true;
    }
}
