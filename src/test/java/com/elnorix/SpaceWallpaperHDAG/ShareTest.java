/*
 * Checks the share path end to end. Choosing item 1 on the position-2 thumbnail must start a
 * chooser wrapping ACTION_SEND, with a FileAssetProvider URI for planet.png as EXTRA_STREAM. That
 * URI must read back the asset's exact bytes, and a URI for an absent asset must throw
 * FileNotFoundException.
 */
package com.elnorix.SpaceWallpaperHDAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static final String PHOTOS = "content://com.elnorix.SpaceWallpaperHDAG.provider.FileAssetProvider/Gallery56954/gallery_0/";

	@Test
	public void shareSendsAUriThatOpensToThePhotoBytes() throws Exception {
		Activity activity = GalleryTest.launch();
		GalleryTest.choose(activity, 2, 1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PHOTOS + "planet.png", stream.toString());

		ContentResolver resolver = activity.getContentResolver();
		// Reading through the ContentResolver reaches FileAssetProvider.openAssetFile, so equal
		// bytes show that the provider serves the asset unchanged.
		assertArrayEquals(activity.getAssets().open("Gallery56954/gallery_0/planet.png").readAllBytes(),
				resolver.openInputStream(stream).readAllBytes());
		try {
			resolver.openInputStream(Uri.parse(PHOTOS + "missing.png"));
			throw new AssertionError("a missing asset opened");
		} catch (FileNotFoundException expected) {
		}
	}
}
