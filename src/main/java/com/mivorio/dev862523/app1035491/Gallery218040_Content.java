/*
 * Pages through the gallery's bundled asset photos with one PhotoViewerFragment per entry of the
 * photo-files string array, and offers caption toggling, sharing and setting a photo as wallpaper
 * from the options and context menus. onCreate wires the PhotoPagerAdapter into the PhotoViewPager
 * and registers a wallpaper-changed receiver, which onDestroy unregisters. Caption visibility
 * lives in captionsVisible, is saved under "CaptionState", and is pushed to fragments as pages
 * scroll or when the toggle fires. A wallpaper request passes the storage-permission check first.
 * The photo is then either streamed straight into WallpaperManager, or copied to public Pictures
 * storage, registered with MediaStore and offered through an ACTION_ATTACH_DATA chooser. Sharing
 * copies the asset into private files storage and sends it through a FileProvider content Uri.
 */
package com.mivorio.dev862523.app1035491;

import android.Manifest;
import android.app.Dialog;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the gallery's photos in a pager, with options to set a photo
 * as wallpaper and to share it.
 */
public class Gallery218040_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one helper serves every instance; in the shown code only isParentReachable uses
     * it.
     */
    private static MivorioActivity.NavigationHelper activityUtils = new MivorioActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;

    /**
     * Whether to start at the position passed in the Intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed. It gates the wallpaper menu items, the
     * context-menu wallpaper action and setWallpaperAt.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Decides whether the captions menu item stays in the options menu. It also seeds
     * captionsVisible when there is no saved state.
     */
    private boolean captionsEnabledDefault = true;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver. As a result, only wallpaper changes started by the direct route produce
     * the success toast; the chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * Runs at construction, before onCreate replaces it with the saved value when one exists.
     */
    private boolean captionsVisible = captionsEnabledDefault;
    /**
     * Holds the request code so the rationale dialog's listener, which runs later, can pass the
     * same code that onRequestPermissionsResult compares against.
     */
    private int permissionRequestCode;
    private CaptionStore captionStore = null;

    /**
     * Helps group {@link #checkPermissionThenSetWallpaper()} with
     * {@link #onRequestPermissionsResult(int, String[], int[])}
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    private Uri exportPhotoToStorage(int itemId, boolean setWallpaper)
    {
        Uri result = null;

        String path = this.getPhotoPath(itemId);
        if (path != "")
        {
            Uri photoUri = Uri.parse(path);
            if (photoUri != null)
            {
                String fileName;
                String fileNameInit = photoUri.getLastPathSegment();
                // The extension runs from the last dot, so "photo.png" gives ".png". Both branches
                // below recompute it the same way or replace it with ".jpg".
                String extension = fileNameInit.substring(fileNameInit.lastIndexOf("."));
                if (setWallpaper)
                {
                    if (fileNameInit != null && !"".equals(fileNameInit))
                    {
                        int dotIndex = fileNameInit.lastIndexOf(".");
                        extension = fileNameInit.substring(dotIndex);
                        fileName = "wallpaper";
                    }
                    else
                    {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if (fileNameInit != null && !"".equals(fileNameInit))
                    {
                        fileName = fileNameInit;
                        int dotIndex = fileNameInit.lastIndexOf(".");
                        extension = fileNameInit.substring(dotIndex);
                    }
                    else
                    {
                        extension = ".jpg";
                        fileName = "image";
                    }
                }

                File destination = null;
                File destinationFile = null;

                // FROYO (API 8) introduced getExternalStoragePublicDirectory. Older releases build
                // the same Pictures path from the storage root instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Joker Wallpapers");
                } else {
                    destination = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Joker Wallpapers");
                }

                // mkdirs also creates any missing parent folders; its boolean result is not
                // checked here.
                if (destination != null && !destination.exists())
                {
                    destination.mkdirs();
                }

                String destinationPath = null;

                if (destination != null)
                {
                    destinationPath = destination.getAbsolutePath();
                }

                if (destinationPath != null)
                {
                    destinationPath = uniqueFilePath(destinationPath, fileName, extension);
                    result = Uri.parse(destinationPath);

                    if (result != null)
                    {
                        destinationFile = new File(result.getPath());
                    }
                }

                if (destinationFile != null)
                {
                    AssetFileDescriptor assetFileDescriptor = null;
                    boolean openSuccess = false;

                    try
                    {
                        // AssetManager.openFd succeeds only for assets stored uncompressed in the
                        // package. On failure the trace is printed and openSuccess stays false, so
                        // no copy is attempted.
                        assetFileDescriptor = getResources().getAssets().openFd(path);
                        openSuccess = true;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    boolean copySuccess = false;

                    if (openSuccess)
                    {
                        try
                        {
                            copyAssetToFile(assetFileDescriptor, destinationFile);
                            copySuccess = true;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        if (copySuccess)
                        {
                            // The scan broadcast goes out only after the copy finishes, so
                            // MediaStore indexes the complete file that setWallpaperAt later looks
                            // up by path.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                            this.sendBroadcast(mediaScanIntent);
                        }
                    }
                }
            }
        }

        return result;
    }

    
    private static String uniqueFilePath(String directoryPath, String fileName, String extension)
    {
        int dupeIndex = 0;
        String saveName = fileName + extension;
        File privateFile = new File(directoryPath, saveName);

        while (privateFile.exists())
        {
            dupeIndex++;
            saveName = fileName + String.valueOf(dupeIndex) + extension;
            privateFile = new File(directoryPath, saveName);
        }

        return "file://" + directoryPath + File.separator + saveName;
    }

    /**
     * Checks for external storage permission for wallpaper.
     * <p/>
     * Should be called whenever the wallpaper is about to be set.
     * <p/>
     * If permission has already been granted, then the {@link #setWallpaperAt(int)} method
     * is called immediately, using the current item.
     * <p/>
     * Otherwise, the permission will be requested.
     */
    private void checkPermissionThenSetWallpaper()
    {
        // Stored before any branch so both the immediate request and the dialog's deferred request
        // use the code that onRequestPermissionsResult expects.
        permissionRequestCode = PERMISSION_REQUEST_CODE;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Rationale path: OK in the dialog triggers the system permission request. Cancel
                // shares the same listener but falls outside the switch, so nothing is requested
                // and no wallpaper is set.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case Dialog.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery218040_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okButtonListener).setNegativeButton(android.R.string.cancel, okButtonListener).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            // Permission is already held, so the wallpaper is set at once for the page now
            // showing.
            setWallpaperAt(viewPager.getCurrentItem());
        }
    }

    /**
     * Pushes caption visibility to the fragment at itemPosition. Positions outside 0..count-1 are
     * ignored, such as position + 1 on the last page. For FragmentStatePagerAdapter,
     * instantiateItem hands back the fragment already held for that position when there is one,
     * and the override below records it in fragmentRefs.
     */
    private void updateFragmentAt(int itemPosition, boolean visible, boolean fadeAllowed)
    {
        if (itemPosition >= 0 && itemPosition < pagerAdapter.getCount())
        {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, itemPosition);
            if (frag != null)
            {
                frag.setCaptionsVisible(visible, fadeAllowed);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // No-op.
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While dragging, both the page at position and the one coming in from the right can be on
        // screen, so both are synced without a fade.
        updateFragmentAt(position, captionsVisible, false);
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        viewPager.e = null;
        // The newly selected page gets the current caption state without a fade.
        updateFragmentAt(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
    	return getString(R.string.Gallery218040_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id
     * passes through unchanged. Example: DetailOverrides_UnpinnedNoImage becomes
     * DetailOverrides_PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId() {
        int defaultId = super.getDetailOverridesResId();
        int pinnedId = defaultId;

        if (defaultId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            pinnedId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultId == R.style.DetailOverrides_UnpinnedNoImage) {
            pinnedId = R.style.DetailOverrides_PinnedNoImage;
        }

        return pinnedId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return activityUtils.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu: 1 for wallpaper and 3 for share.
     * Group 2 is consumed with no action. Any other group, or an invalid current item, goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int itemPosition = viewPager.getCurrentItem();

        // GridView.INVALID_POSITION is -1, which the pager never reports for a shown page.
        if (itemPosition != GridView.INVALID_POSITION) {
            int groupId = item.getGroupId();

            switch (groupId)
            {
                case 1: // Wallpaper group
                    if (this.wallpaperEnabled)
                    {
                        checkPermissionThenSetWallpaper();
                    }
                    // Returns true even when wallpaper is disabled, so the item still counts as
                    // handled.
                    return true;
                case 2:
                    return true;
                case 3: // Share group
                    if (this.shareEnabled)
                    {
                        Intent shareIntent = this.createShareChooser(itemPosition);
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setToolbarTitle(R.string.Gallery218040_activity_title);
        // A saved value takes priority over the default; a bundle without the key falls back to
        // true.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledDefault;
        // Obtained before the adapter is created because getItem passes captionStore to every new
        // fragment.
        captionStore = CaptionStore.getInstance(this);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32,
        // and the cast truncates any fraction.
        float pageMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
			.getDisplayMetrics());
		viewPager.setPageMargin((int) pageMarginPx);
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex)
        {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();

            int index = -1;
            if (extras != null)
            {
                // A missing extra or key leaves index at -1, so the pager stays on its first page.
                // setCurrentItem with false jumps there without a scroll animation.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1)
            {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Display advertisement.
        LinearLayout contentAdLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad loads the same placement into this same layout again.
        AdBannerHelper.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT_BANNER);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View hiddenView, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, hiddenView, menuInfo);

        // Set the menu title
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Add menu options, but use grouping unique to this context menu.
        if (this.wallpaperEnabled)
        {
            // These group ids must match the cases in onContextItemSelected.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled)
        {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu options)
    {
        // The inflated menu carries the captions and set_as_wallpaper items, which are removed
        // when their feature is off. Share is added in code rather than inflated.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, options);

        if (options != null) {
            if (!captionsEnabledDefault)
            {
                options.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                options.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled)
        {
            // Using R.id.share as the item id routes taps to the share case in
            // onOptionsItemSelected.
            MenuItem shareItem = options.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
        }

		return super.onCreateOptionsMenu(options);
	}

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Display advertisement.
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, adLayout, AdSettings.Placement.CONTENT_BANNER);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case R.id.share:
            {
                Intent shareChooser = this.createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null)
                {
                    startActivity(shareChooser);
                }
                return true;
            }
            case R.id.captions:
            {
                // Flips the shared flag and updates the current page with a fade. Every other live
                // fragment tracked in fragmentRefs is then updated without a fade, so offscreen
                // pages already match when scrolled to. Pages created later pick up the flag
                // through getItem.
                captionsVisible = !captionsVisible;
                int selectedIndex = viewPager.getCurrentItem();
                updateFragmentAt(selectedIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    // An entry can be missing, or cleared by destroyItem or garbage collection, so
                    // both null checks are needed before the cast is used.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    Fragment fragment = (fragmentRef != null) ? fragmentRef.get() : null;
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != selectedIndex && f != null)
                    {
                        f.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                checkPermissionThenSetWallpaper();
                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Requests with other codes belong to the superclass.
        if (requestCode != PERMISSION_REQUEST_CODE)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array means the request was interrupted. It is handled like a
        // denial, and nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted, so set the wallpaper now.
            setWallpaperAt(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // The key "CaptionState" must match the reads in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Properly copies a file to another location.
     *
     * @param fd
     *            The source.
     * @param destination
     *            The destination file.
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destination) throws IOException
    {
        // Streams the asset through an 8 KB buffer into destination, replacing any existing
        // content. IOExceptions are printed and rethrown so the caller can mark the copy as
        // failed. Example: a 20,000-byte asset is read as 8192, 8192 and 3616 bytes, then read
        // returns -1.
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buf = new byte[8192];
            int len;

            // read returns -1 only at end of stream. Each pass writes exactly the len bytes just
            // read.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the BufferedOutputStream flushes its remaining buffered bytes, so the file
            // is complete only after this block.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under a name built from the current
     * millisecond count plus the asset's extension, so successive shares get distinct names. The
     * copy is exposed through a FileProvider Uri inside an ACTION_SEND intent. Any exception, such
     * as a missing asset, yields null so callers skip starting an activity.
     */
    private Intent createShareIntent(int position)
    {
        Intent result = null;

        if (shareEnabled)
        {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");

            String path = this.getPhotoPath(position);

            if (path != "")
            {
                // Takes the extension from the asset path's last dot, so a ".png" asset is shared
                // as ".png".
                String extension = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File mydir = this.getFilesDir();

                File fileWithinMyDir = new File(mydir, fileName); // Getting a
                                                                  // file

                try {
                    InputStream in = this.getAssets().open(path);
                    OutputStream out;
                    byte[] buf = new byte[1024];
                    int len;
                    out = new FileOutputStream(fileWithinMyDir);
                    // Stops when read returns 0 or -1. out and in are closed only on this success
                    // path.
                    while ((len = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    // The authority is the package name plus ".provider". The returned content Uri
                    // is what the receiving app reads.
                    Uri pathUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", fileWithinMyDir);
                    // Without this grant, the receiving app could not open the content Uri.
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(android.content.Intent.EXTRA_STREAM, pathUri);
                } catch (Exception e) {
                    result = null;
                }
            }
            else
            {
                result = null;
            }
        }

        return result;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. Returns null when
     * sharing is off or the intent could not be built.
     */
    private Intent createShareChooser(int position)
    {
        Intent result = null;

        if (this.shareEnabled)
        {
            Intent shareIntent = this.createShareIntent(position);
            if (shareIntent != null)
            {
                String shareTitleString = getString(R.string.share_using);
                result = Intent.createChooser(shareIntent, shareTitleString);
            }
        }

        return result;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Maps a page position to an asset path by prefixing the gallery folder to that position's
     * photo-files entry. Example: an entry "a.jpg" becomes
     * "Gallery218040/gallery_1035491_862523_218040/a.jpg". Out-of-range positions give "", which
     * every caller tests before use.
     */
    private String getPhotoPath(int position)
    {
        String result = "";
        Resources resources = this.getResources();

        String[] photoFileArray = resources.getStringArray(R.array.Gallery218040_photo_files);

        if (position >= 0 && position < photoFileArray.length)
        {
            String photoFile = photoFileArray[position];
            if (photoFile != "")
            {
                result = "Gallery218040/gallery_1035491_862523_218040/" + photoFile;
            }
        }

        return result;
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes. Below API 9, when
     * WallpaperSupport.prefersChooser() is false, the asset is streamed directly into
     * WallpaperManager. Otherwise the photo is exported to public storage, resolved to a
     * MediaStore content Uri and offered through an ACTION_ATTACH_DATA chooser. If no activity can
     * handle that chooser, WallpaperSupport's fallback is shown, or the asset is streamed
     * directly.
     */
    private void setWallpaperAt(int position)
    {
        if (wallpaperEnabled)
        {
            // Older devices set the wallpaper directly from the asset.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperSupport.prefersChooser())
            {
                String path = this.getPhotoPath(position);
                if (path != "")
                {
                    try
                    {
                        // Set before setStream so WallpaperReceiver, reacting to the resulting
                        // ACTION_WALLPAPER_CHANGED, shows the success toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(path);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try
                        {
                            wpm.setStream(in);
                        }
                        finally
                        {
                            // The stream is closed even if setStream throws; the exception still
                            // reaches the catch below, which clears the pending flag.
                            in.close();
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(Gallery218040_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The direct route ends here whether or not the path was valid, so it never falls
                // through into the chooser route.
                return;
            }

            if (wallpaperEnabled)
            {
                String path = this.getPhotoPath(position);
                if (path != "")
                {
                    // wallpaperEnabled is true at this point, so the export uses the "wallpaper"
                    // base name.
                    Uri photoUri = exportPhotoToStorage(position, wallpaperEnabled);
                    File dstFile = new File(photoUri.getPath());

                    String absoluteFilePath = dstFile.getAbsolutePath();

                    // Finds the MediaStore row whose DATA column equals the exported file's
                    // absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ absoluteFilePath }, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        // An existing row gives a content Uri built from its _ID; id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (dstFile.exists()) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
                        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        photoUri = null;
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }

                    if (photoUri != null)
                    {
                        Intent newIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        newIntent.setDataAndType(photoUri, "image/*");
                        newIntent.putExtra("mimeType", "image/*");
                        // Lets whichever app is picked read and write the content Uri.
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        String chooserTitleString = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(newIntent, chooserTitleString);
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        this.getActivityTitleForAnalytics();

                        try
                        {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex)
                        {
							// Reached when no installed activity accepts the chooser intent.
							if (WallpaperSupport.hasChooserFallback())
							{
								WallpaperSupport.showChooserFallback(this);
							}
							else
							{
								try
								{
									if (path != "")
									{
										// Same direct-stream sequence as the older-device route
										// above, with the pending flag set first for the success
										// toast.
										wallpaperPending = true;
										InputStream in = getResources().getAssets().open(path);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										try
										{
											wpm.setStream(in);
										}
										finally
										{
											in.close();
										}
										this.getActivityTitleForAnalytics();
									}
								}
								catch (IOException e)
								{
									wallpaperPending = false;
									Toast.makeText(Gallery218040_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
								catch (NullPointerException e)
								{
								}
							}
                        }
                    }
                }

            }
        }
    }
    
    

    /**
     * Creates one PhotoViewerFragment per photo-files entry. It also keeps weak references, keyed
     * by position, to the fragments it hands out, so the captions toggle can reach live pages
     * without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
		/**
		 * Entries are replaced in instantiateItem and cleared, but never removed, in destroyItem.
		 * A lookup can therefore return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
			{
				fragmentRef.clear();
			}
		}

        @Override
        public final int getCount()
        {
            Resources resources = Gallery218040_Content.this.getResources();

            // Reads the same array as getPhotoPath and getItem, so page positions and asset
            // indices agree.
            String[] photoFileArray = resources.getStringArray(R.array.Gallery218040_photo_files);
            return photoFileArray.length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment result = null;
            Resources resources = Gallery218040_Content.this.getResources();

            if (resources != null)
            {
                String[] photoFileArray = resources.getStringArray(R.array.Gallery218040_photo_files);
                String[] photoCaptionArray = resources.getStringArray(R.array.Gallery218040_photo_captions);
                String[] photoTitleArray = resources.getStringArray(R.array.Gallery218040_photo_titles);

                // The captions and titles arrays are indexed by the same position, so each needs
                // at least as many entries as the files array.
                if (photoFileArray != null && photoTitleArray != null && photoCaptionArray != null)
                {
                    String photoFile = photoFileArray[position];
                    String photoTitle = photoTitleArray[position];
                    String photoPath = "Gallery218040/gallery_1035491_862523_218040/" + photoFile;
                    String photoCaption = photoCaptionArray[position];

                    // Passing the current captionsVisible opens a new page in the caption state
                    // that is active now.
                    result = PhotoViewerFragment.newInstance(photoPath, photoTitle, photoCaption, captionsVisible, Gallery218040_Content.this.captionStore);
                }
            }

            return result;
        }

        @Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// super returns either the fragment it already holds for this position or a new one
			// from getItem.
			Object object = super.instantiateItem(container, position);
			if (object != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					fragmentRef.clear();
				}
				// Any older reference for this position is cleared first, then replaced with one
				// to the fragment now in use.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperPending.
     * Wallpaper changes made elsewhere arrive with the flag false and show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
			}
        }
    }
}
