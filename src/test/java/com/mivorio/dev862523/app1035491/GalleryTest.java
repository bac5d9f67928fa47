/*
 * Robolectric tests for the Gallery218040 grid. Before each test the activity is built and made
 * visible, and setup waits until the recycler has laid out tiles and every thumbnail holds a
 * drawable. After that, positions can be read, clicked and long-pressed without racing Glide. Tile
 * position n shows asset photo_{n+1}.jpg, so later tests compare exported or shared bytes against
 * that asset. Storage permission is granted or withheld per test to choose the wallpaper path.
 */
package com.mivorio.dev862523.app1035491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The photo grid: thumbnails, opening a photo, and a tile's wallpaper and share entries.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The write-storage permission, which the wallpaper export asks for. Tests that skip granting
     * it go through the request flow.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private ActivityController<Gallery218040> controller;
    private Gallery218040 grid;
    private RecyclerView recycler;

    @Before
    public void openGrid() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The controller is kept so that one test can drive the activity on to its destroy step.
        controller = Robolectric.buildActivity(Gallery218040.class).setup().visible();
        grid = controller.get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Tiles appear only after layout, so the thumbnail loop below would find no children
        // without this wait.
        UserActions.waitFor(() -> recycler.getChildCount() > 0);
        // Every tile waits for its thumbnail, which Glide delivers later.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // A fresh local on each pass keeps the view effectively final for the lambda.
            ImageView view = thumbnail(i);
            UserActions.waitFor(() -> view.getDrawable() != null);
        }
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out. The
        // first test asserts that every item has a child, so all positions used here are on
        // screen.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void showsEachThumbnailAndOpensTheTappedPhoto() throws Exception {
        Toolbar toolbar = (Toolbar) grid.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.Gallery218040_activity_title), toolbar.getTitle());
        String[] indexFiles = app.getResources().getStringArray(R.array.Gallery218040_photo_index_files);
        assertEquals(indexFiles.length, recycler.getAdapter().getItemCount());
        // An equal child count means the whole grid fits on screen and no tile is recycled during
        // these tests.
        assertEquals(indexFiles.length, recycler.getChildCount());
        for (int i = 0; i < indexFiles.length; i++) {
            // The small index file, decoded as ARGB_8888 (GlideConfiguration).
            Bitmap bitmap = ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap();
            // Thumbnails come from the small index files, not the full photos, which the pager
            // test measures as 1080 wide.
            assertEquals(180, bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }
        // Neighbouring tiles stand 4dp apart (GridSpacingDecoration).
        float density = app.getResources().getDisplayMetrics().density;
        // Tiles 0 and 1 sit in one row. Each gives half the spacing toward the other, so at
        // density 2 the gap is 4 + 4 = 8 px, which is round(4 · 2).
        assertEquals(Math.round(4 * density), recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());

        // Tapping the second tile should open the pager on that photo.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery218040_Content.class.getName(), open.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of matching position 0 by chance.
        assertEquals(1, open.getIntExtra("index_position", -1));
        // CLEAR_TOP is tested as a bit, so other flags on the intent do not matter.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void upLeadsHome() {
        // MivorioActivity turns on this display option only when the grid reports a reachable
        // parent.
        assertTrue((grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        // The parent intent, resolved through AppCompat, must lead back to the home screen.
        assertEquals(Activity000.class.getName(), grid.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void lateThumbnailLeavesARecycledViewAlone() {
        // A bare view stands in for a recycled tile. Its ColorDrawable is the marker that must
        // survive the late delivery.
        ImageView view = new ImageView(app);
        ColorDrawable shown = new ColorDrawable();
        view.setImageDrawable(shown);
        // The view now waits for photo_2 while the callback carries photo_1, so the paths differ.
        view.setTag(UserActions.FOLDER + "photo_2_index.jpg");
        new ImageLoadCallback(view, UserActions.FOLDER + "photo_1_index.jpg").onImageLoaded(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // assertSame checks identity, so even an equal replacement drawable would fail.
        assertSame(shown, view.getDrawable());
        // The tag must also stay, so the view still accepts photo_2 when that load arrives.
        assertEquals(UserActions.FOLDER + "photo_2_index.jpg", view.getTag());
    }

    @Test
    public void releasesTheAdapterWhenTheGridLeaves() {
        // The full lifecycle runs down to destroy, after which the recycler must no longer hold
        // its adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void setsAWallpaperThroughTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Position 2 shows photo_3.jpg, which is what the exported copy is compared against below.
        UserActions.longPressAndPick(grid, thumbnail(2), R.string.photo_context_menu_wallpaper);
        Intent attach = UserActions.chooserTarget(grid);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data URI must be a MediaStore external-images entry, which is what the chooser's
        // target receives.
        assertTrue(attach.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertArrayEquals(UserActions.asset(grid, "photo_3.jpg"), UserActions.bytes(new FileInputStream(UserActions.exported("wallpaper.jpg"))));

        // A second copy takes the next free name.
        UserActions.longPressAndPick(grid, thumbnail(0), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, UserActions.chooserTarget(grid).getAction());
        // The exported name gains a numeric suffix because wallpaper.jpg already exists from the
        // first pick.
        assertArrayEquals(UserActions.asset(grid, "photo_1.jpg"), UserActions.bytes(new FileInputStream(UserActions.exported("wallpaper1.jpg"))));
    }

    @Test
    public void asksForStorageAndResumesWithTheSamePhoto() throws Exception {
        UserActions.longPressAndPick(grid, thumbnail(1), R.string.photo_context_menu_wallpaper);
        // Robolectric records a permission request as a started activity with this action, so its
        // presence shows the app asked instead of exporting.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(WRITE);
        // The result is delivered by hand with the request's own code, as the system would after
        // the user agreed.
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, UserActions.chooserTarget(grid).getAction());
        // The export after the grant must use photo_2.jpg, the asset of position 1 that was
        // long-pressed before the request.
        assertArrayEquals(UserActions.asset(grid, "photo_2.jpg"), UserActions.bytes(new FileInputStream(UserActions.exported("wallpaper.jpg"))));
    }

    @Test
    public void withoutAChooserSetsTheWallpaperItselfAndSaysSo() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // A change made elsewhere shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The always-true condition only lets pending work run before the toast is checked.
        UserActions.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // With activity checks on, an intent that no activity handles fails to start, so the
        // chooser path is unavailable and the app must set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        UserActions.longPressAndPick(grid, thumbnail(0), R.string.photo_context_menu_wallpaper);
        // The shadow captures the bytes passed to the wallpaper manager, which must equal position
        // 0's asset.
        assertArrayEquals(UserActions.asset(grid, "photo_1.jpg"), WallpaperManagerShadow.wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The toast follows the change broadcast, not the pick, so the test waits for it after
        // sending.
        UserActions.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheAssetThroughFileAssetProvider() throws Exception {
        UserActions.longPressAndPick(grid, thumbnail(1), R.string.photo_context_menu_share);
        Intent send = UserActions.chooserTarget(grid);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider path is the asset path itself, so the URI ends with the folder and file
        // name of position 1's photo.
        assertEquals("content://com.mivorio.dev862523.app1035491.provider.FileAssetProvider/" + UserActions.FOLDER + "photo_2.jpg", uri.toString());

        ContentResolver resolver = app.getContentResolver();
        byte[] photo = UserActions.asset(grid, "photo_2.jpg");
        // Reading through the resolver must give the exact asset bytes, not a re-encoded image.
        assertArrayEquals(photo, UserActions.bytes(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte length read above.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        // A well-formed provider URI for an asset that does not exist.
        Uri missing = Uri.parse("content://com.mivorio.dev862523.app1035491.provider.FileAssetProvider/" + UserActions.FOLDER + "none.jpg");
        try {
            app.getContentResolver().openInputStream(missing);
            // fail runs only if opening the missing asset returned normally.
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // A missing asset still gives a cursor, but one without a SIZE column, so its index is
            // -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
