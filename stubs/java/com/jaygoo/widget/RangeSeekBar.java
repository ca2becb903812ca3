// Stands in for jaygoo's RangeSeekBar: one thumb over 0..100 that snaps to app:rsb_steps stops
// and follows the finger.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public static class SeekBar {
        float progress;

        public float getProgress() {
            return progress;
        }
    }

    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin = getResources().getDisplayMetrics().density * 12;
    private final int steps;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        steps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        a.recycle();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgress(float progress) {
        progress = Math.max(0, Math.min(100, progress));
        leftSeekBar.progress = steps > 0 ? Math.round(progress * steps / 100) * 100f / steps : progress;
        invalidate();
    }

    private float x(float progress) {
        return margin + (getWidth() - 2 * margin) * progress / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(margin, y - 2, getWidth() - margin, y + 2, paint);
        for (int i = 0; steps > 0 && i <= steps; i++) canvas.drawCircle(x(i * 100f / steps), y, margin / 3, paint);
        paint.setColor(Color.parseColor("#FF5722"));
        canvas.drawCircle(x(leftSeekBar.progress), y, margin, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setProgress((event.getX() - margin) * 100 / (getWidth() - 2 * margin));
        return true;
    }
}
