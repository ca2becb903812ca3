// Stands in for the puzzle library's PuzzleLayout: areas as polygons {x0,y0,x1,y1,..} in 0..1.
package com.xiaopo.flying.puzzle;

public abstract class PuzzleLayout {
    final float[][] areas;

    protected PuzzleLayout(float[][] areas) {
        this.areas = areas;
    }

    public int getAreaCount() {
        return areas.length;
    }
}
