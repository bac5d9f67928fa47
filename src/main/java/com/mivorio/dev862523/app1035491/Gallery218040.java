/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails. Tapping a photo
 * opens a detail screen at that position. Long-pressing offers "set as wallpaper" and "share"
 * through a context menu. The menu item id carries the adapter position and the group id picks the
 * action. The wallpaper action first obtains storage permission, resuming from
 * onRequestPermissionsResult if needed. setAsWallpaper then copies the asset to public storage,
 * gets a MediaStore URI for it and offers an ACTION_ATTACH_DATA chooser, or writes the stream
 * straight to WallpaperManager. The wallpaperPending flag ties those writes to the receiver that
 * shows the success toast.
 */
package com.mivorio.dev862523.app1035491;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery218040 extends MivorioActivity implements PhotoClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int permissionRequestCode;
	PhotoAdapter adapter;


	private Uri exportPhotoToStorage(int photoIndex, boolean forWallpaper)
	{
		String assetUri = getPhotoAssetPath(photoIndex);
		if (assetUri != "") {
			Uri uri = Uri.parse(assetUri);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				// The suffix keeps its dot: "cat.png" gives ".png".
				String suffix = filename.substring(filename.lastIndexOf("."));
				if (forWallpaper) {
					if ((filename == null) || ("".equals(filename))) {
						filename = "wallpaper";
						suffix = ".jpg";
					}
					else {
						suffix = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if ((filename == null) || ("".equals(filename))) {
						filename = "image";
						suffix = ".jpg";
					}
				}
				File dir;
				// Both branches name the same Pictures subfolder; the second builds the path by
				// hand for platforms that lack getExternalStoragePublicDirectory.
				if (android.os.Build.VERSION.SDK_INT >= 8) {
					dir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Joker Wallpapers");
				}
				else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Joker Wallpapers");
				}
				// The folder is created on demand so the FileOutputStream in copyAssetToFile can
				// open a file inside it.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				String outputFileUrl = null;
				String dirStr = dir.getAbsolutePath();
				if (dirStr != null) {
					outputFileUrl = uniqueFileUrl(dirStr, filename, suffix);
				}

				File outputFile = null;
				Uri outputUri = null;
				if (outputFileUrl != null) {
					outputUri = Uri.parse(outputFileUrl);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}
				if (outputFile != null) {
					// Tell the media scanner about the new file so that it is
					// immediately available to the user.
					try {
						// openFd needs the asset to be stored uncompressed in the package; when it
						// can't be opened, the IOException lands in the catch below and no scan is
						// requested.
						AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(assetUri);
						copyAssetToFile(fileDescriptor, outputFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								outputUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return outputUri;
			}
		}
		return null;
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks until read returns -1, closing both streams
	 * in finally. Any IOException is printed and rethrown, so the caller's catch skips the
	 * media-scanner broadcast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File outputFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			int n = 0;

			input = new BufferedInputStream(fileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outputFile));

			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String uniqueFileUrl(String dir, String filename, String suffix) {
		String newName = filename + suffix;
		File newfile = new File(dir, newName);
		int id = 0;
		while (newfile.exists()) {
			id++;
			newName = filename + id + suffix;
			newfile = new File(dir, newName);
		}
		return "file://" + dir + File.separator + newName;
	}

	/**
	 * Supplies one cell per entry of the index string array, each a square of imageSize pixels,
	 * and forwards taps to the given PhotoClickListener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private CaptionStore imageLoader = null;
		private final LayoutInflater inflater;
		int photoArrayId = R.array.Gallery218040_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int imageSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int imageSizeInPixels, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = CaptionStore.getInstance(context);
			resources = context.getResources();
			// The list is read once at construction, so getItemCount stays fixed for the adapter's
			// life.
			photoFiles = resources.getStringArray(photoArrayId);
			imageSize = imageSizeInPixels;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;

			if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
				// Builds the asset path the same way getPhotoAssetPath does, but from the index
				// array rather than the full-photo array.
				String photoAssetUri = "Gallery218040/gallery_1035491_862523_218040/" + photoFiles[position];
				ImageLoadCallback imageLoadedCallback = new ImageLoadCallback(photoHolder.thumbnail, photoAssetUri);
				// The view is tagged with the path it is waiting for. When loadDrawable returns a
				// drawable at once, it is shown and the tag cleared; otherwise the result is left
				// to imageLoadedCallback, which holds the same view and path.
				photoHolder.thumbnail.setTag(photoAssetUri);
				BitmapDrawable imageDrawable = imageLoader.loadDrawable(photoAssetUri, imageLoadedCallback);
				if (imageDrawable != null) {
					photoHolder.thumbnail.setImageDrawable(imageDrawable);
					photoHolder.thumbnail.setTag(null);
				}

			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// attachToRoot is false because RecyclerView attaches the cell itself.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(v, imageSize, clickListener);
		}

		/**
		 * Static, so it reads the outer class's static wallpaperEnabled and shareEnabled flags
		 * directly; it holds no reference to the activity beyond the listener.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View v, int imageSize, PhotoClickListener clickListener) {
				super(v);
				this.clickListener = clickListener;
				v.setOnClickListener(this);
				// The long-press menu is registered only when at least one action is on, so a long
				// press never opens an empty menu.
				if ((wallpaperEnabled == true) || (shareEnabled == true)) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to an imageSize × imageSize square, which gives the
					// grid its evenly sized columns.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// The position is passed on as-is; onItemClick and getPhotoAssetPath both
					// treat it as an index into the photo arrays.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The position becomes the menu item id, and the group id encodes the action (1
				// wallpaper, 3 share). onContextItemSelected decodes both and hands an id of -1
				// (RecyclerView's NO_POSITION) to the superclass.
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled == true) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled == true) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	/**
	 * Resolves the detail activity by appending "_Content" to this class's name and passes the
	 * tapped position as "index_position". If that class can't be loaded, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		// An item was clicked, open the detail activity at that position
		try {
			Class detailActivityClass = Class.forName("com.mivorio.dev862523.app1035491.Gallery218040" + "_Content");
			Intent intent = new Intent(this, detailActivityClass);
			// Clear everything added to the top of the stack
			intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		}
		catch (ClassNotFoundException e) {
			// Could not create the details activity
		}
	}

	/**
	 * Reads the full-photo array on every call and prefixes the asset folder; an empty array entry
	 * yields "". A position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int position) {
		String photoAssetPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery218040_photo_files);
		String photoAsset = photoFiles[position];
		if (photoAsset != "") {
			photoAssetPath = "Gallery218040/gallery_1035491_862523_218040/" + photoAsset;
		}
		return photoAssetPath;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * -1 marks "not yet resolved", so the theme lookup runs only once per instance.
	 */
	int themeColor = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; the receiver lives exactly as long as the
		// activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperResultReceiver, filter);

		if (themeColor == -1) {
			themeColor = ThemeResolver.getThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery218040_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Sizes cells from the display. With 1000 × 1800, min(333, 600) = 333 and 1000 / 333 =
			// 3, but 3 < 3.003, so the column count rises to 4 and imageSize becomes 1000 / 4 =
			// 250. With 1080 × 1920 the result is 3 columns of 360.
			imageSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / imageSize;
			if (columnCount < ((double) display.getWidth() / (double) imageSize)) {
				columnCount++;
			}
			// Recomputed so the columns fill the width, apart from integer rounding.
			imageSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			// layoutType starts as GridView and isn't reassigned in this class, so the grid branch
			// is the one taken.
			switch (layoutType) {
				case GridView: {
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				case ListView: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, imageSize, this);
			if (layoutType == GridView) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);
		}
		// The banner is also reloaded from onDelayedAdLoad.
		AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery218040_activity_title);
	}

	/**
	 * Set in onCreate before the adapter is built; 0 until then.
	 */
	private int imageSize = 0;
	private int columnCount = 0;
	/**
	 * Holds one of the ListView or GridView constants below.
	 */
	private int layoutType = GridView;
	static final int ListView = 0;
	static final int GridView = 1;

	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads and shared by every instance and view holder.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Delegates to the shared static helper with the "material" key.
	 */
	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperResultReceiver);
	}

	private int selectedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure, so only this
	 * activity's own wallpaper change triggers the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperResultReceiver = new WallpaperResultReceiver();

	/**
	 * Fires on every ACTION_WALLPAPER_CHANGED broadcast while registered. It shows the toast only
	 * when wallpaperPending is set, then clears the flag so the toast appears once.
	 */
	private final class WallpaperResultReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Show a toast if the wallpaper operation has just completed successfully
			if (wallpaperPending == true) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * On API 9+ (or when WallpaperSupport prefers it), it exports a copy, finds or inserts its
	 * MediaStore row and offers an ACTION_ATTACH_DATA chooser. If no app can handle the chooser,
	 * it shows WallpaperSupport's fallback or writes the asset straight to WallpaperManager. Older
	 * platforms take that direct write at once.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled == true) {
			if ((android.os.Build.VERSION.SDK_INT >= 9) || (WallpaperSupport.prefersChooser())) {
				if (wallpaperEnabled == true) {
					String photoAssetPath = getPhotoAssetPath(position);
					if (photoAssetPath != "") {
						Uri contentUri = exportPhotoToStorage(position, wallpaperEnabled);
						File wallpaperFile = new File(contentUri.getPath());
						String wallpaperPath = wallpaperFile.getAbsolutePath();
						// Looks up the exported copy by its absolute path in the DATA column,
						// fetching only _ID.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.MediaColumns._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperPath}, null);
						if ((cursor != null) && (cursor.moveToFirst())) {
							// We found the file - use its content uri
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// A row with _ID 42 gives EXTERNAL_CONTENT_URI/42, a content URI other
							// apps can open with the granted read permission.
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (wallpaperFile.exists()) {
							// We didn't find the file; add it to the database
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, wallpaperPath);
							// Inserts a row with only the file path; insert returns the new row's
							// content URI.
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else {
							// With neither a row nor a file, contentUri stays null and no chooser
							// is launched.
							contentUri = null;
						}
						if (cursor != null) {
							cursor.close();
						}

						if (contentUri != null) {
							Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setWallpaperIntent.setDataAndType(contentUri, "image/*");
							setWallpaperIntent.putExtra("mimeType", "image/*");
							setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							setWallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
							// The chooser is started in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								getActivityTitleForAnalytics();
								startActivity(chooser);
							} catch (final ActivityNotFoundException e) {
								// No Activity found to handle Intent
								if (WallpaperSupport.hasChooserFallback()) {
									WallpaperSupport.showChooserFallback(this);
								} else {
									if (photoAssetPath == "") {
										return;
									}
									try {
										String assetUri = getPhotoAssetPath(position);
										if (assetUri != "") {
											// Open the asset and pass its stream to the WallpaperManager
											wallpaperPending = true;
											InputStream photoStream = getResources().getAssets().open(assetUri);
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											try {
												wallpaperManager.setStream(photoStream);
											} finally {
												photoStream.close();
											}
											getActivityTitleForAnalytics();
										}
									} catch (IOException e2) {
										// Failed to set the wallpaper
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} catch (NullPointerException e2) {
									}
								}
							}
						}
					}
				}
			} else {
				// Direct path: the asset stream goes to WallpaperManager with no copy on disk.
				String photoAssetPath = getPhotoAssetPath(position);
				if (photoAssetPath != "") {
					// Open the asset and pass its stream to the WallpaperManager
					try {
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets().open(photoAssetPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(photoStream);
						} finally {
							photoStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Failed to set the wallpaper
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private int selectedItemId;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu.
		int index = item.getItemId();
		if (index != -1) {
			switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled == true) {
					// Code 2 matches the case in onRequestPermissionsResult; selectedItemId keeps
					// the photo so that callback can resume with the same position.
					permissionRequestCode = 2; // Wallpaper
					selectedItemId = index;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							String permissionText = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery218040.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											// User pressed No button. Nothing happens
											break;
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
							// set dialog message
							alertDialogBuilder
									.setMessage(permissionText)
									.setPositiveButton(android.R.string.ok, buttonListener)
									.setNegativeButton(android.R.string.cancel, buttonListener);
							// create alert dialog
							android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
							// show it
							alertDialog.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
						// Returns while the permission is still pending; the wallpaper is set
						// later from onRequestPermissionsResult.
						return true;
					}
					setAsWallpaper(selectedItemId);
					return true;
				}
				break;
			}
			// Group 2 has no action but still reports the item as handled via the return below.
			case 2: {
				break;
			}
			case 3: {
				// Share
				if (shareEnabled == true) {
					Intent shareIntent = null;
					if (shareEnabled == true) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String sharePhotoAssetPath = getPhotoAssetPath(index);
						if (sharePhotoAssetPath != "") {

							String contentScheme = "content";
							String contentAuthority = "com.mivorio.dev862523.app1035491.provider.FileAssetProvider";
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentScheme +"://" + contentAuthority + "/" + sharePhotoAssetPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			}
			default: {
				return super.onContextItemSelected(item);
			}
			}
			// Reached when a known group broke out without its own return, such as a disabled
			// action; the event is still reported as consumed.
			return true;
		}
		else {
			return super.onContextItemSelected(item);
		}
	}



	/**
	 * For code 2, setAsWallpaper resumes with selectedItemId only if the first result is a grant.
	 * A denial does nothing; other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2 /* Set Wallpaper */: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					setAsWallpaper(selectedItemId);
				}
				return;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * These lifecycle overrides only forward to MivorioActivity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
