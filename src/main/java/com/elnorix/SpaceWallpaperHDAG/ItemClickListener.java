/*
 * Callback that receives the index of a clicked list item.
 */
package com.elnorix.SpaceWallpaperHDAG;

public interface ItemClickListener {
	void onItemClick(int index);
}
