// Stands in for the puzzle library's StraightPuzzleLayout: axis-aligned areas {l,t,r,b} in 0..1.
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class StraightPuzzleLayout extends PuzzleLayout {
    public StraightPuzzleLayout(float[]... rects) {
        super(corners(rects));
    }

    private static float[][] corners(float[][] r) {
        float[][] a = new float[r.length][];
        for (int i = 0; i < r.length; i++)
            a[i] = new float[]{r[i][0], r[i][1], r[i][2], r[i][1], r[i][2], r[i][3], r[i][0], r[i][3]};
        return a;
    }
}
