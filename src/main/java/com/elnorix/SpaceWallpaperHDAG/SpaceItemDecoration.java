package com.elnorix.SpaceWallpaperHDAG;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
 * Puts the given number of dp between neighbouring items: half of it on each side of an item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpace;

	public SpaceItemDecoration(Context context, float spaceInDp) {
		halfSpace = Math.round(spaceInDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
