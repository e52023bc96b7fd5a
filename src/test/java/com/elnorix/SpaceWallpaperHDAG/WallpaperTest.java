/*
 * Tests the set-as-wallpaper menu item under each permission outcome. With WRITE_EXTERNAL_STORAGE
 * granted, the photo is copied under the public Pictures directory, inserted into MediaStore and
 * offered through an ACTION_ATTACH_DATA chooser. Without it, the permission is requested with code
 * 2, and a denial starts nothing. When a rationale applies, a dialog decides whether to ask. When
 * no app resolves the chooser, the wallpaper is set directly and one toast follows the next change
 * broadcast.
 */
package com.elnorix.SpaceWallpaperHDAG;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	static final String[] STORAGE = { WRITE_EXTERNAL_STORAGE };

	/**
	 * The folder name is used exactly as written here, inside the public Pictures directory.
	 */
	static File savedCopy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Space Wallpaper HD../" + name);
	}

	/* Checks that the set-as chooser was started for the media row of the saved copy. */
	static void assertSetAsChooser(Activity activity, String savedName) {
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Only the newest insert is checked, so after repeated choices it describes the latest
		// saved copy.
		ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals(savedCopy(savedName).getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The attached data must be a MediaStore row URI: the images content URI followed by a
		// numeric id.
		assertTrue(attach.getData().toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/\\d+"));
	}

	@Test
	public void grantedSavesACopyAndStartsTheSetAsChooser() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		Activity activity = GalleryTest.launch();
		GalleryTest.choose(activity, 1, 0);
		assertArrayEquals(activity.getAssets().open("Gallery56954/gallery_0/galaxy.png").readAllBytes(),
				Files.readAllBytes(savedCopy("wallpaper.png").toPath()));
		assertSetAsChooser(activity, "wallpaper.png");

		GalleryTest.choose(activity, 1, 0);
		// Because wallpaper.png already exists, the second copy must be named wallpaper1.png
		// instead of overwriting it.
		assertSetAsChooser(activity, "wallpaper1.png");
	}

	@Test
	public void missingPermissionIsAskedForAndItsAnswerFollowed() throws Exception {
		Activity activity = GalleryTest.launch();
		GalleryTest.choose(activity, 0, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		// Clearing first means the null check after the denial sees only activities started in
		// response to it.
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		// After the rationale flag is set, a newly launched activity's choice must show a
		// rationale dialog instead of requesting at once.
		activity = GalleryTest.launch();
		GalleryTest.choose(activity, 0, 0);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining the rationale must not request the permission.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		GalleryTest.choose(activity, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// The shadow grant comes before the callback so that the copy can be written once the
		// granted result arrives.
		activity.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAsChooser(activity, "wallpaper.png");
	}

	@Test
	public void withoutSetAsAppTheWallpaperIsSetAndItsChangeToasted() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw when no activity resolves the intent,
		// and the test expects the wallpaper to be set directly in that case.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = GalleryTest.launch();
		GalleryTest.choose(activity, 2, 0);
		ParcelFileDescriptor wallpaper = WallpaperManager.getInstance(activity).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
		assertEquals(GalleryTest.PLANET, BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor()).getPixel(0, 0));
		// Writing the wallpaper shows no toast; the toast waits for the ACTION_WALLPAPER_CHANGED
		// broadcast.
		assertEquals(0, ShadowToast.shownToastCount());

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The count stays at 1 after a second broadcast, so only the first change is toasted.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
