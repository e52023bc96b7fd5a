/*
 * Robolectric tests of the gallery screen and its photo screen, run with native graphics so
 * decoded thumbnails have real pixels. The static helpers start the app through its launcher
 * intent, wait for asynchronously loaded thumbnails, read a view's top-left pixel and drive the
 * long-press menu. ShareTest, WallpaperTest and Launch reuse these helpers.
 */
package com.elnorix.SpaceWallpaperHDAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Expected top-left pixel colours of nebula.png, galaxy.png and planet.png, which the tests
	 * find at grid positions 0, 1 and 2.
	 */
	static final int NEBULA = Color.rgb(106, 27, 154), GALAXY = Color.rgb(26, 35, 126), PLANET = Color.rgb(191, 54, 12);

	/* Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's MAIN/LAUNCHER entry, and setup() drives the activity
		// through create, start and resume.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/* Lets the image loader run until every thumbnail shown has its image. */
	static RecyclerView loadThumbnails(Activity activity) throws InterruptedException {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// A child is passed over only once its thumbnail has a drawable. idle() runs the
		// main-thread posts queued by ImageCache's loader thread, and each 10 ms sleep gives that
		// thread time. The 500-try cap, about 5 s of sleeping, makes a failed load end the wait
		// instead of hanging.
		for (int child = 0, tries = 0; child < grid.getChildCount() && tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (thumbnail(grid, child).getDrawable() != null) {
				child++;
			} else {
				Thread.sleep(10);
			}
		}
		return grid;
	}

	static ImageView thumbnail(RecyclerView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	static int colourOf(ImageView view) {
		// Throws ClassCastException unless the view holds a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/* Long-presses the thumbnail at the position and returns the context menu shown. */
	static AlertDialog longPress(Activity activity, int position) {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		grid.getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets posted UI work finish before the latest AlertDialog is fetched.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/* Chooses an item (0: set as wallpaper, 1: share) from the thumbnail's context menu. */
	static void choose(Activity activity, int position, int item) {
		shadowOf(longPress(activity, position)).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void galleryOpensWithTitleAndOneThumbnailPerPhoto() throws Exception {
		Gallery56954 activity = (Gallery56954) launch();
		assertEquals("Space Wallpapers", activity.getSupportActionBar().getTitle());
		RecyclerView grid = loadThumbnails(activity);
		assertEquals(3, grid.getChildCount());
		assertEquals(NEBULA, colourOf(thumbnail(grid, 0)));
		assertEquals(GALAXY, colourOf(thumbnail(grid, 1)));
		assertEquals(PLANET, colourOf(thumbnail(grid, 2)));
	}

	@Test
	public void cachedImageComesAtOnceAndLateImageSparesReboundView() throws Exception {
		RecyclerView grid = loadThumbnails(launch());
		BitmapDrawable shown = (BitmapDrawable) thumbnail(grid, 0).getDrawable();
		// A cached path is returned synchronously as the same object, so the null callback is
		// never reached.
		assertSame(shown, ImageCache.getInstance(grid.getContext()).loadDrawable("Gallery56954/gallery_0/nebula.png", null));

		ImageView view = thumbnail(grid, 1);
		// Rebinding the tag to another path must make the late nebula callback leave both the
		// galaxy image and the tag untouched.
		view.setTag("Gallery56954/gallery_0/planet.png");
		new ImageLoadCallback(view, "Gallery56954/gallery_0/nebula.png").imageLoaded(shown);
		assertEquals(GALAXY, colourOf(view));
		assertEquals("Gallery56954/gallery_0/planet.png", view.getTag());
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPosition() throws Exception {
		AlertDialog menu = longPress(launch(), 2);
		assertEquals("Photo", shadowOf(menu).getTitle());
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		assertEquals("Set as wallpaper", wallpaper.getTitle());
		// Both items have item id 2, so only the group ids, 1 and 3, tell wallpaper from share.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals("Share", share.getTitle());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void tapOpensThatPhoto() throws Exception {
		Activity activity = launch();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery56954_Content.class.getName(), started.getComponent().getClassName());
		// The tapped position travels as the index_position extra that Gallery56954_Content reads.
		assertEquals(1, started.getIntExtra("index_position", -1));

		Gallery56954_Content content = Robolectric.buildActivity(Gallery56954_Content.class, started).setup().get();
		assertEquals("Space Wallpapers", content.getSupportActionBar().getTitle());
		assertEquals(GALAXY, colourOf((ImageView) content.findViewById(R.id.photo)));
		// Up goes through AndromoActivity.onOptionsItemSelected, which starts the first listed
		// parent class, expected here to be Gallery56954.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(Gallery56954.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}
}
