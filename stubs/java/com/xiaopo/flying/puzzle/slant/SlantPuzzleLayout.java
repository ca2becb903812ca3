// Stands in for the puzzle library's SlantPuzzleLayout: areas are polygons sharing slanted edges.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class SlantPuzzleLayout extends PuzzleLayout {
    public SlantPuzzleLayout(float[]... polygons) {
        super(polygons);
    }
}
