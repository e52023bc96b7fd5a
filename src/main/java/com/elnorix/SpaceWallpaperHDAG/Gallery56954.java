/*
 * Shows a scrollable grid of thumbnails for a fixed list of photo assets and lets the user open
 * one, set it as wallpaper, or share it. onCreate sizes square thumbnails from the display width,
 * attaches a ThumbnailAdapter to the RecyclerView, and registers a receiver for wallpaper-change
 * broadcasts. A tap on a thumbnail reaches onItemClick, which launches a detail activity with the
 * position. A long-press menu item carries the position as its item id and the action as its group
 * id, and onContextItemSelected dispatches on that group. The wallpaperPending flag links the
 * wallpaper paths to the receiver, which shows the success toast.
 */
package com.elnorix.SpaceWallpaperHDAG;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery56954 extends AndromoActivity implements ItemClickListener {
	
	/**
	 * Static flags that the nested holder reads to decide whether to attach a context menu and
	 * which items to add; wallpaperEnabled is fixed once, at class load, from FeatureFlags.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	
	ThumbnailAdapter adapter;
	/**
	 * -1 means not yet resolved; onCreate asks ResourceHelper for the id only while it is still
	 * -1.
	 */
	int categoryId = -1;
	
	private int lastPosition = -1;

	// Request code used when asking for the storage permission
	int permissionRequestCode;
	
	// Context menu item
	private int pendingItemId;
	
	/**
	 * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
	 * receiver, so the success toast appears only for changes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; as an inner class it reads and resets
	 * wallpaperPending on this activity instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper(); 

	/**
	 * Both stay 0 until onCreate computes them from the display, and the adapter is created only
	 * after that.
	 */
	private int thumbSize = 0;
	private int spanCount = 0;
	
	// Type of view to create: 0 = list, 1 = grid.
	private int layoutMode = 1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	public Gallery56954() {
		super();
	}
	
	private Uri saveWallpaperFile(int itemId, boolean isWallpaper) {
		String srcPath = getPhotoPath(itemId);

		// Destination file after saving 
		Uri destFileUri = null;
		File destFile = null;
		if (srcPath != "") {
			
			Uri photoUri = Uri.parse(srcPath);
			if (photoUri != null) {

				// File name of the asset
				String fileName = photoUri.getLastPathSegment();
				String base = fileName;
				// The extension keeps its leading dot and starts at the last dot, so m31.large.jpg
				// gives .jpg.
				String ext = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						ext = fileName.substring(fileName.lastIndexOf("."));
						base = "wallpaper";
					} else {
						base = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
					} else {
						base = "image"; 
						ext = ".jpg";
					}
				}

				// Destination folder for saving images
				File dstFolder = null;
				// FROYO (API 8) added getExternalStoragePublicDirectory; older builds form the
				// same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dstFolder = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Space Wallpaper HD..");
				} else {
					dstFolder = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" 
							+ File.separator + "Space Wallpaper HD..");
				}

				// Create folders if necessary
				if (!dstFolder.exists()) {
					dstFolder.mkdirs();
				}

				// Get unique urls using the base name and extension
				String destFileUrl = null;
				String destFolderPath = dstFolder.getAbsolutePath();
				if (destFolderPath != null) {
					destFileUrl = uniqueFileUrl(destFolderPath, base, ext);
				}
				
				if (destFileUrl != null) { 
					destFileUri = Uri.parse(destFileUrl);
					if (destFileUri != null) {
						destFile = new File(destFileUri.getPath());
					}
				}
				
				if (destFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the APK; a
						// compressed entry throws an IOException here, which the catch turns into
						// a null result.
						AssetFileDescriptor srcDescriptor = getResources().getAssets().openFd(srcPath);
						copyStream(srcDescriptor, destFile);
						// The scan broadcast lets the media store index the new file, which
						// findMediaUri then looks up by path.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
						this.sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						destFileUri = null;
					}
				}
			}
		}
		// Null when the item has no asset file or the copy failed.
		return destFileUri;
	}

	/**
	 * Looks for the MediaStore row whose DATA column equals the file's absolute path and returns a
	 * content Uri ending in its _ID; id 42 gives EXTERNAL_CONTENT_URI/42. If no row matches but
	 * the file exists on disk, it inserts a row holding only that path and returns the new row's
	 * Uri. This gives openSetAsDialog a content Uri even before the scanner has handled the file.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		Uri mediaUri = null;
		String filePath = imageFile.getAbsolutePath();
		String where = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[] { filePath };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID }, where,
				selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			String mediaId = String.valueOf(id);
			mediaUri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
		} else {
			if (imageFile.exists()) {
				
				// First, try to get notified to the media scanners by 
				// adding the file to the DB.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, filePath);

				mediaUri = context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// query may return null, and a non-null cursor is closed on both branches.
		if (cursor != null) {
			cursor.close();
		}
		
		// The URI will be null if the file does not exist or could not be inserted.
		return mediaUri;
	}

	private static String uniqueFileUrl(String directoryPath, String base,
			String ext) {
		String fileName = base + ext;
		File candidateFile = new File(directoryPath, fileName);

		// Loop till the new file does not exist
		for (int seqNumber = 1; candidateFile.exists(); ++seqNumber) {
			fileName = base + seqNumber + ext;
			candidateFile = new File(directoryPath, fileName);
		}
		return "file://" + directoryPath + File.separator + fileName;
	}
	
	/**
	 * Copies the asset through 8 KB buffered streams into dstFile, creating or truncating it. Read
	 * and write errors are printed and rethrown so the caller can return null. Both streams are
	 * closed in finally, and closing the BufferedOutputStream flushes the last buffered bytes, so
	 * a failure there is rethrown too.
	 */
	private static void copyStream(AssetFileDescriptor src, File dstFile)
			throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;
		byte[] buf = new byte[8192];

		try {
			inStream = new BufferedInputStream(src.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(dstFile));
			int count;
			// read returns -1 only at end of stream and may fill less than the buffer, so only
			// count bytes are written each pass.
			while ((count = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a list position to an asset path: entry itemId of Gallery56954_photo_files under the
	 * gallery_0 asset folder. The array is indexed directly, so itemId must lie within its bounds.
	 * The context menu passes adapter positions here while the adapter draws from the index_files
	 * array, so both arrays are expected to list photos in the same order.
	 */
	private String getPhotoPath(final int itemId) {

		// Get the resources.
		Resources res = this.getResources();
	
		// Get photo files.
		final String[] photoFiles = res
				.getStringArray(R.array.Gallery56954_photo_files);

		// Get specified file name (wallpaper resource)
		final String file = photoFiles[itemId];

		// Form path
		String itemPath = "";
		if (file != "") {
			itemPath = "Gallery56954/gallery_0/" + file;
		}

		// Return path
		return itemPath;
	}
	
	/**
	 * Returns at once when wallpaper is disabled. Below Gingerbread, unless AdManager asks for the
	 * set-as dialog, it streams the asset straight into WallpaperManager. Every other case goes
	 * through openSetAsDialog, which first saves a copy to external storage.
	 */
	private void setWallpaper(final int itemId) {
		boolean setDirectly = false;
		
		if (!Gallery56954.wallpaperEnabled) {
			return;
		}
		
		// Set directly on old platforms unless the set-as dialog is required
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			
			if (!AdManager.useSetAsDialog()) {
				setDirectly = true;
			}
		}
		if (setDirectly) {
			
			// Get path
			final String itemPath = getPhotoPath(itemId);
			if (itemPath != "") {
				try {
					
					// Set pending
					wallpaperPending = true;
					
					// Open stream
					final InputStream itemStream = getResources().getAssets().open(itemPath);
					
					// Set wallpaper
					WallpaperManager manager = WallpaperManager.getInstance(this);
					// The flag is set before this call, so the ACTION_WALLPAPER_CHANGED broadcast
					// that follows produces the success toast.
					manager.setStream(itemStream);
					itemStream.close();

					getActivityTitleForAnalytics();
				} catch (IOException ioE) {
					// Cleared so that a later, unrelated wallpaper change does not show a success
					// toast.
					wallpaperPending = false;
					
					// Notify user
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
				} 
			}
		} else {
			openSetAsDialog(itemId);
		}
	}
	
	/**
	 * Saves a copy of the asset, resolves a MediaStore content Uri for it, and offers it through
	 * an ACTION_ATTACH_DATA chooser so another app can apply the image. If saving or the lookup
	 * yields null, nothing is shown. If no activity can handle the chooser, either AdManager's
	 * fallback is shown or the asset is streamed into WallpaperManager directly, with the same
	 * pending-flag handshake as setWallpaper.
	 */
	private void openSetAsDialog(final int itemId) {

		if (!Gallery56954.wallpaperEnabled) {
			return;
		}
		
		// Get path
		String itemPath = getPhotoPath(itemId);
		
		Uri dstPhotoUri = null;
		Uri photoUri = null;
		if (itemPath != "") {
			// wallpaperEnabled is necessarily true here because of the early return, so the copy
			// is named wallpaper<N> plus the asset's extension.
			dstPhotoUri = saveWallpaperFile(itemId, Gallery56954.wallpaperEnabled);
			if (dstPhotoUri != null) {
				photoUri = findMediaUri(this, new File(dstPhotoUri.getPath()));
			}
					
			if (photoUri != null) {

				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				// "image/*" covers all image types
				intent.setDataAndType(photoUri, "image/*");

				intent.putExtra("mimeType", "image/*");
				
				// Grants the app the user picks read and write access to the content Uri.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

				Intent chooserIntent = Intent.createChooser(intent, getString(
						R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException activityNotFoundE) {
																
					if (AdManager.hasSetAsFallback()) {
						AdManager.showSetAsFallback(this);
						// Returning here skips the direct-set fallback below.
						return;
					}
					
					// Fall back to setting the wallpaper directly
					try {
						if (itemPath != "") {
							try {
								wallpaperPending = true;

								// Open stream
								InputStream itemStream = getResources().getAssets()
										.open(itemPath);
								
								// Set wallpaper
								WallpaperManager manager = WallpaperManager.getInstance(this);
								manager.setStream(itemStream);
								itemStream.close();

								getActivityTitleForAnalytics();
							} catch (IOException ioE) {
								
								wallpaperPending = false;
								
								// Notify user
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
										.show();
							}
						}
					} catch (NullPointerException e) {
					}						
				} 
			}
		}
	}
		
	/**
	 * Binds one thumbnail per entry of Gallery56954_photo_index_files, so the item count is that
	 * array's length, and loads each image through the shared ImageCache. Every holder gets the
	 * same square thumbSize and the click listener given at construction.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		Resources resources; 
		String[] photoFiles;
		private int thumbSize;
		private ImageCache imageCache = null;
		int photoFilesRes = R.array.Gallery56954_photo_index_files;

		public ThumbnailAdapter(Context context, int thumbSize,
				ItemClickListener clickListener) {
			super();
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			
			// Get thumb view
			ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
			if (holder != null) {
				if (holder.thumbnail != null) {
					// Compute path
					String photoFilePath = "Gallery56954/gallery_0/"
							+ photoFiles[position];

					// Initialize loader based on local non-image resources
					ImageLoadCallback loader = new ImageLoadCallback(
							holder.thumbnail, photoFilePath);

					// Store current thumbnail path so that we can cancel old
					// loader.
					holder.thumbnail.setTag(photoFilePath);

					// Obtain drawable
					BitmapDrawable drawable = imageCache.loadDrawable(photoFilePath, loader);
					
					// A non-null drawable means the cache could answer at once, so it is shown now
					// and the path tag is cleared. A null result leaves the tag holding the path,
					// for the loader created above with that same path.
					if (drawable != null) {
						holder.thumbnail.setImageDrawable(drawable);
						// Set tag
						holder.thumbnail.setTag(null);
					}	
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int itemType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.index_grid_entry, viewGroup, false);
			// Passing thumbSize and the listener into each holder keeps every cell square and
			// routes taps to the activity.
			return new ThumbnailHolder(view, thumbSize, clickListener);
		}

		/**
		 * Turns taps into onItemClick calls and long-presses into a context menu whose items
		 * encode the position and the action.
		 */
		public static final class ThumbnailHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View itemView, int thumbSize,
					ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;

				// Setup click listener
				itemView.setOnClickListener(this);

				// Setup long click listener for context menu
				if (Gallery56954.wallpaperEnabled || Gallery56954.shareEnabled) {
					// The listener is attached only when at least one menu item would be added, so
					// with both flags off a long-press shows no menu.
					itemView.setOnCreateContextMenuListener(this);
				}
				
				// Locate image view
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Width and height are both thumbSize; a 1080-pixel-wide display with a span of 3
				// gives 360 by 360 cells.
				if (thumbnail != null) {
					// Setup layout params
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							// Set width and height
							thumbSize, thumbSize));
				}
				
			}

			/*
			 * ViewHolder implements OnClickListener helper method.
			 */
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					final int position = this.getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Set title
				final int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Add Wallpaper menu item
				if (Gallery56954.wallpaperEnabled) {
					// The item id carries the adapter position and the group id picks the action:
					// Menu.FIRST (1) for wallpaper, 3 for share, matching the cases in
					// onContextItemSelected.
					menu.add(Menu.FIRST, position, Menu.NONE,
							R.string.photo_context_menu_wallpaper);
				}

				// Add share menu item
				if (Gallery56954.shareEnabled) {
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	/**
	 * Looks up the detail activity by class name through reflection and does nothing if the class
	 * is absent. Otherwise it launches that activity with the clicked position under
	 * "index_position".
	 */
	@Override
	public final void onItemClick(final int index) {
		
		// Get detail activity class name
		final String detailsActivityClassName = "com.elnorix.SpaceWallpaperHDAG.Gallery56954_Content";

		// Check if detail activity exists in app
		boolean detailExists = true;
		Class<?> detailClass = null;
		try {
			detailClass = Class.forName(detailsActivityClassName);
		} catch (ClassNotFoundException e) {
			detailExists = false;
		}
		if (detailExists) {
			
			// Launch
			final Intent intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

			// Store position
			intent.putExtra("index_position", index);
			
			// Close existing detail activities and launch new one with
			// FLAG_ACTIVITY_CLEAR_TOP
			ActivityLauncher.launch(this, intent);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery56954_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}	
	
	/*
	 * Returns the names of the parent activity classes.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
                R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is offered only when themeHelper reports the material theme.
		return themeHelper.matchesTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The item id is the adapter position set in onCreateContextMenu, and -1 goes straight to the
	 * superclass. Wallpaper and share requests are consumed with true, and group 2 is consumed
	 * with no action. Other groups fall through to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) { 
		
		int itemId = item.getItemId();
		
		// Check if something is actually selected
		if (itemId != -1)
		{
			// Switch by group Id
			switch(item.getGroupId()) {				
				case Menu.FIRST:
				{
					if (Gallery56954.wallpaperEnabled) {
						// Store current item Id
						permissionRequestCode = 2;
						// The position is kept in a field because, without the permission,
						// setWallpaper runs later from onRequestPermissionsResult.
						pendingItemId = itemId;
			
						// Saving the file needs the storage permission
						if (ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
			
							// Asynchronously prompt the user to grant the permission.
							if (ActivityCompat
									.shouldShowRequestPermissionRationale(this,
											android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								
								final String msg = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
							        @Override
							        public final void onClick(DialogInterface dialog, int which) {
							            switch (which) {
							                case DialogInterface.BUTTON_POSITIVE:
							        			// permissionRequestCode was set to 2 just above,
							        			// which matches the case in
							        			// onRequestPermissionsResult; the negative button
							        			// matches no case and does nothing.
							        			ActivityCompat.requestPermissions(Gallery56954.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							                    break;
							            }
							        }
							    };
							    
							    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							    builder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogListener)
							        .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
							} else {
								
								// Request the permission directly.
								ActivityCompat
										.requestPermissions(
												this,
												new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
												2);
							}
						} else { 
							// Proceed with saving wallpaper.
							setWallpaper(pendingItemId);
						}
					}
				}
				// The wallpaper group is consumed even when wallpaper is disabled or the
				// permission dialog is still pending.
				return true;

				case 2:
					return true;
				
				case 3:
				{
					Intent shareIntent = null;
					if (Gallery56954.shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(itemId);

						if (photoPath != "") {
							// The stream Uri is the provider authority followed by the asset path
							// from getPhotoPath, so the receiving app reads the image through that
							// provider rather than through a file.
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.elnorix.SpaceWallpaperHDAG.provider.FileAssetProvider/" + photoPath ));

							shareIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
	
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
				}				
				return true;
				
				default:
					break;
			}
		}
		
		return super.onContextItemSelected(item);
	} 

	/**
	 * The receiver is registered first so that any wallpaper change during this activity's life
	 * reaches it; onDestroy undoes the registration.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
		// Register wallpaper receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
        
		if (categoryId == -1) {
			categoryId = ResourceHelper.getCategoryId(this);
		}
		
		// Set the activity title 
		setToolbarTitle(R.string.Gallery56954_activity_title);

		// Locate the recycler view
        recyclerView = findViewById(R.id.recycler);
        
		if (recyclerView != null) {

			// Get the default display
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();

			// Compute the thumbnail size
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			
			// Compute spanCount
			spanCount = display.getWidth() / thumbSize;
			
			// Increment if there is a chance to get one more thumb per row
			if (spanCount < (double)display.getWidth() / thumbSize) {
				// Integer division truncates, so the span is raised whenever the width is not an
				// exact multiple of the first size. For a 1000 by 1920 display, min(333, 640) =
				// 333, 1000/333 = 3, and 3 < 3.003, so the span becomes 4 and the thumb 1000/4 =
				// 250. A 1080 width gives 360, a span of 3 and no increment.
				spanCount++;
			}
			
			// Adjust thumb size
			thumbSize = display.getWidth() / spanCount;
						
	        recyclerView.setHasFixedSize(true);

	        // Check the type of layout manager
			switch (this.layoutMode) {
			case 0:
				// LinearLayout manager
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				// GridLayout manager
				layoutManager = new GridLayoutManager(this, spanCount);
				break;

			default:
				// Defaulting to LinearLayout manager
				layoutManager = new LinearLayoutManager(this);
				break;
			}
        	
	        // Setup recycler view with the layout manager
	        recyclerView.setLayoutManager(layoutManager);
			
			// Create the adapter
	        adapter = new ThumbnailAdapter(this, thumbSize, this);
	        
	        // The 4 dp spacing decoration is added only for the grid; the default layoutMode of 1
	        // selects the grid.
	        if (layoutMode == 1) {
	        	float spaceInDp = 4;
	        	recyclerView.addItemDecoration(new SpaceItemDecoration(this, spaceInDp));
	        }
			
			// Specify final adapter on recycler.
			recyclerView.setAdapter(adapter);
		}

    	// Create ad layout
    	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
    
	/**
	 * Reloads the ad into the same container that onCreate used.
	 */
	@Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

	/**
	 * Pairs with the registerReceiver call in onCreate, so the receiver is unregistered when the
	 * activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregister wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
			
		switch (itemId) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
    
	/**
	 * Code 2 matches the storage request made from the context menu. An empty grantResults, as
	 * from a cancelled request, counts as a denial. A denial does nothing, and the code is
	 * consumed without calling the superclass.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
	
		// Handle only the storage permission request
		switch (requestCode) {
			case 2:
				// Check if granted
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingItemId);
				}
				return;
	
			default:
				break;
		}
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Supplies the layout holding R.id.recycler and R.id.contentAdLayout, which onCreate looks up
	 * after super.onCreate returns.
	 */
	@Override
	protected void setContentView() {
		
		// Set layout content view
		this.setContentView(R.layout.photo_index_main);		
	}

	/**
	 * Shows the success toast only when this activity started the change, then clears the flag so
	 * each set produces one toast.
	 */
	final class WallpaperResultReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			
			if (wallpaperPending) {
				
				// Notify the user.
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				
				// Reset
				wallpaperPending = false;
			}
		}
	}
}
