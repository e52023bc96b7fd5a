/*
 * Shows one gallery photo full-screen. The base class sets the layout and action bar first, then
 * onCreate reads the "index_position" extra, picks that entry from the photo file array and
 * decodes the asset under Gallery56954/gallery_0/ into the photo view. The other overrides
 * configure the base class, whose Up button starts the first class named in activity_001_classes.
 */
package com.elnorix.SpaceWallpaperHDAG;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/*
 * The photo screen: shows the photo at the gallery position given by "index_position".
 */
public class Gallery56954_Content extends AndromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery56954_activity_title);

		// A missing extra falls back to position 0. An index past the array's end throws
		// ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index_position", 0);
		String file = getResources().getStringArray(R.array.Gallery56954_photo_files)[index];
		// The stream is closed by try-with-resources. A missing asset is only logged, and the view
		// is left without this photo.
		try (InputStream stream = getAssets().open("Gallery56954/gallery_0/" + file)) {
			((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(stream, file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery56954_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_001_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_content_main);
	}
}
