// Stands in for the puzzle library's PuzzleUtils: the templates for 2 to 4 pictures.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {
    private static float[] a(float... xy) {
        return xy;
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> list = new ArrayList<>();
        list.add(new StraightPuzzleLayout(a(0, 0, .5f, 1), a(.5f, 0, 1, 1)));
        list.add(new StraightPuzzleLayout(a(0, 0, 1, .5f), a(0, .5f, 1, 1)));
        list.add(new StraightPuzzleLayout(a(0, 0, .5f, 1), a(.5f, 0, 1, .5f), a(.5f, .5f, 1, 1)));
        list.add(new StraightPuzzleLayout(a(0, 0, 1, .5f), a(0, .5f, .5f, 1), a(.5f, .5f, 1, 1)));
        list.add(new StraightPuzzleLayout(a(0, 0, .5f, .5f), a(.5f, 0, 1, .5f), a(0, .5f, .5f, 1), a(.5f, .5f, 1, 1)));
        list.add(new SlantPuzzleLayout(a(0, 0, .6f, 0, .4f, 1, 0, 1), a(.6f, 0, 1, 0, 1, 1, .4f, 1)));
        list.add(new SlantPuzzleLayout(a(0, 0, 1, 0, 1, .4f, 0, .6f), a(0, .6f, .6f, .48f, .4f, 1, 0, 1),
                a(.6f, .48f, 1, .4f, 1, 1, .4f, 1)));
        list.add(new SlantPuzzleLayout(a(0, 0, .6f, 0, .5f, .5f, 0, .4f), a(.6f, 0, 1, 0, 1, .6f, .5f, .5f),
                a(0, .4f, .5f, .5f, .4f, 1, 0, 1), a(.5f, .5f, 1, .6f, 1, 1, .4f, 1)));
        return list;
    }

    /** The template at themeId in getAllPuzzleLayouts() (type 0 slant / 1 straight, pieceSize its areas). */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        // Here type and pieceSize are ignored and themeId indexes the flat list above, while the
        // library picks among its slant or straight templates by type and piece count.
        return getAllPuzzleLayouts().get(themeId);
    }
}
