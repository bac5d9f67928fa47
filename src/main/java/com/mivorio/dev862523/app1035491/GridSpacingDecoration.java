/*
 * Converts a dp spacing to whole pixels once, then gives every tile half of it on each side.
 * Adjacent halves add up to the full gap between tiles, and edge tiles get half a gap to the
 * border.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives each tile the same spacing on every side, given in dp.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The cast drops fractions. For example, 4 dp at density 1.5 gives 6 px, so 3 px per side;
        // an odd count such as 5 px gives 2 per side and 4 between tiles.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side, so that neighbouring tiles are a whole spacing apart.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
