package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The ignore flag that table cells no longer have: an ignored cell keeps its actor but takes no
 * room in its row and column. The cell's sizes, padding and spacing are kept while it is ignored,
 * so clearing the flag puts them back.
 */
public final class Cells {

    private static final Map<Cell<?>, Value[]> ignored = new WeakHashMap<Cell<?>, Value[]>();

    private Cells() {
    }

    public static void ignore(Cell<?> cell) {
        ignore(cell, true);
    }

    public static void ignore(Cell<?> cell, boolean ignore) {
        if (ignore && !ignored.containsKey(cell)) {
            ignored.put(cell, new Value[] { cell.getMinWidthValue(), cell.getMinHeightValue(), cell.getPrefWidthValue(),
                    cell.getPrefHeightValue(), cell.getMaxWidthValue(), cell.getMaxHeightValue(), cell.getPadTopValue(),
                    cell.getPadLeftValue(), cell.getPadBottomValue(), cell.getPadRightValue(), cell.getSpaceTopValue(),
                    cell.getSpaceLeftValue(), cell.getSpaceBottomValue(), cell.getSpaceRightValue() });
            cell.size(0).pad(0).space(0);
        } else if (!ignore && ignored.containsKey(cell)) {
            Value[] v = ignored.remove(cell);
            cell.minSize(v[0], v[1]).prefSize(v[2], v[3]).maxSize(v[4], v[5]).pad(v[6], v[7], v[8], v[9])
                    .space(v[10], v[11], v[12], v[13]);
        }
    }
}
