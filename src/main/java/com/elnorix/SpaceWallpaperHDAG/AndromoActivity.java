package com.elnorix.SpaceWallpaperHDAG;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A screen gives its layout through setContentView() and says
 * whether it shows the action bar and an Up button; Up starts the first parent class.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (!isToolbarEnabled()) {
			getSupportActionBar().hide();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
	}

	protected void setToolbarTitle(int titleId) {
		getSupportActionBar().setTitle(titleId);
	}

	/*
	 * Called when ads are loaded after the screen has been created.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String[] parents = getParentClassNamesArray();
		if (item.getItemId() == android.R.id.home && parents.length > 0) {
			try {
				Intent intent = new Intent(this, Class.forName(parents[0]));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ThemeHelper {

		/*
		 * True when the name of the activity's theme resource contains the word.
		 */
		public boolean matchesTheme(Context context, String word) {
			try {
				AndromoActivity activity = (AndromoActivity) context;
				int theme = activity.getPackageManager()
						.getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				return theme != 0 && activity.getResources().getResourceEntryName(theme).contains(word);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
}
