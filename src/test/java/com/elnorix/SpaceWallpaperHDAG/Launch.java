/*
 * Uses GalleryTest's launch and loadThumbnails so that thumbnails are decoded before they are
 * printed or drawn. Nothing is asserted, so the run fails only on an exception.
 */
package com.elnorix.SpaceWallpaperHDAG;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host (mvn test -Dtest=Launch): opens the launcher's
 * screen, prints its title and thumbnails, and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity activity = GalleryTest.launch();
		RecyclerView grid = GalleryTest.loadThumbnails(activity);
		System.out.println(((AppCompatActivity) activity).getSupportActionBar().getTitle());
		// Reading photoFiles from the adapter makes each printed name match what the grid binds.
		String[] files = ((Gallery56954.ThumbnailAdapter) grid.getAdapter()).photoFiles;
		for (int child = 0; child < grid.getChildCount(); child++) {
			ImageView thumbnail = GalleryTest.thumbnail(grid, child);
			// Children are mapped through getChildAdapterPosition because a child's index and its
			// adapter position need not match once views are recycled.
			System.out.println("Gallery56954/gallery_0/" + files[grid.getChildAdapterPosition(grid.getChildAt(child))]
					+ " " + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px");
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
