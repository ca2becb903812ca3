// Stands in for the puzzle library's PuzzleView: the layout's areas filled in order with
// centre-cropped pictures; a tap selects one, which replace/rotate/flip act on.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    public interface OnPieceSelectedListener {
        void onPieceSelected(Piece piece, int position);
    }

    public static class Piece {
        public final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private PuzzleLayout puzzleLayout;
    private OnPieceSelectedListener listener;
    private boolean touchEnable = true, needDrawLine, needDrawOuterLine;
    private int lineSize = 4, lineColor = Color.WHITE, selectedLineColor = Color.RED, handleBarColor, selected = -1;
    private float piecePadding;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RectF bounds(float[] p) {
        float l = 1, t = 1, r = 0, b = 0;
        for (int j = 0; j < p.length; j += 2) {
            l = Math.min(l, p[j]);
            r = Math.max(r, p[j]);
            t = Math.min(t, p[j + 1]);
            b = Math.max(b, p[j + 1]);
        }
        RectF rect = new RectF(l * getWidth(), t * getHeight(), r * getWidth(), b * getHeight());
        if (puzzleLayout instanceof StraightPuzzleLayout) rect.inset(piecePadding, piecePadding);
        return rect;
    }

    private Path path(float[] p, RectF bounds) {
        Path path = new Path();
        if (puzzleLayout instanceof StraightPuzzleLayout) {
            path.addRect(bounds, Path.Direction.CW);
            return path;
        }
        path.moveTo(p[0] * getWidth(), p[1] * getHeight());
        for (int j = 2; j < p.length; j += 2) path.lineTo(p[j] * getWidth(), p[j + 1] * getHeight());
        path.close();
        return path;
    }

    private void stroke(Canvas canvas, Path path, int color, int width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(width);
        canvas.drawPath(path, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) return;
        for (int i = 0; i < puzzleLayout.areas.length; i++) {
            RectF b = bounds(puzzleLayout.areas[i]);
            Path path = path(puzzleLayout.areas[i], b);
            if (i < pieces.size()) {
                Piece piece = pieces.get(i);
                Matrix m = new Matrix(piece.matrix);
                RectF r = new RectF(0, 0, piece.bitmap.getWidth(), piece.bitmap.getHeight());
                m.mapRect(r);
                float s = Math.max(b.width() / r.width(), b.height() / r.height());
                m.postTranslate(-r.centerX(), -r.centerY());
                m.postScale(s, s);
                m.postTranslate(b.centerX(), b.centerY());
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(piece.bitmap, m, paint);
                canvas.restore();
            }
            if (needDrawLine && lineSize > 0) stroke(canvas, path, lineColor, lineSize);
            if (i == selected) stroke(canvas, path, selectedLineColor, Math.max(lineSize, 4));
        }
        if (needDrawOuterLine && lineSize > 0) {
            Path outer = new Path();
            outer.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            stroke(canvas, outer, lineColor, lineSize * 2);
        }
    }

    private static boolean inside(float[] p, float x, float y) {
        boolean in = false;
        for (int i = 0, j = p.length - 2; i < p.length; j = i, i += 2)
            if ((p[i + 1] > y) != (p[j + 1] > y) && x < (p[j] - p[i]) * (y - p[i + 1]) / (p[j + 1] - p[i + 1]) + p[i])
                in = !in;
        return in;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        // Only a finished tap is handled here, and it only selects a piece, while the library's
        // PuzzleView also lets a piece be dragged and zoomed and its border lines be moved.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selected = -1;
            for (int i = 0; i < Math.min(pieces.size(), puzzleLayout.areas.length); i++)
                if (inside(puzzleLayout.areas[i], event.getX() / getWidth(), event.getY() / getHeight())) selected = i;
            if (selected >= 0 && listener != null) listener.onPieceSelected(pieces.get(selected), selected);
            invalidate();
        }
        return true;
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        selected = -1;
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        pieces.add(new Piece(bitmap));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) addPiece(b);
    }

    public void replace(Bitmap bitmap) {
        if (selected >= 0) pieces.set(selected, new Piece(bitmap));
        invalidate();
    }

    public void rotate(float degrees) {
        if (selected >= 0) pieces.get(selected).matrix.postRotate(degrees);
        invalidate();
    }

    public void flipHorizontally() {
        if (selected >= 0) pieces.get(selected).matrix.postScale(-1, 1);
        invalidate();
    }

    public void flipVertically() {
        if (selected >= 0) pieces.get(selected).matrix.postScale(1, -1);
        invalidate();
    }

    public void clearHandling() {
        selected = -1;
        invalidate();
    }

    /** True while no piece is selected. */
    public boolean isNeedCheckPic() {
        return selected < 0;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    public int getHandleBarColor() {
        return handleBarColor;
    }

    /**
     * This color is stored but never drawn in this stub, while the library's PuzzleView uses it
     * for the handle bars on the selected piece's lines.
     */
    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
    }

    /**
     * The body is empty, so changes show at once, while the library's PuzzleView uses this
     * duration for its piece animations.
     */
    public void setAnimateDuration(int duration) {
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
    }
}
