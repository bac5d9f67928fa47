/*
 * Robolectric tests for Gallery218040_Content opened at position 1. settle() re-reads the activity
 * after every re-creation and waits until the current page and every page made so far show their
 * photo. Pages are reached through the adapter's weak fragment references, so a page that was
 * never made reads as null. One test switches off wallpaper support in WallpaperManagerShadow and
 * re-creates to rebuild the menu.
 */
package com.mivorio.dev862523.app1035491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;

/**
 * The photo pager: titles and captions, the captions toggle, and its wallpaper and share entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private ActivityController<Gallery218040_Content> controller;
    private Gallery218040_Content pager;

    @Before
    public void openSecondPhoto() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // index_position 1 opens the second photo, photo_2.jpg.
        Intent intent = new Intent(app, Gallery218040_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery218040_Content.class, intent).setup().visible();
        settle();
    }

    /** Waits until the pager shows every page it has made with its photo. */
    private void settle() throws Exception {
        // recreate() builds a new activity, so the field must be read again from the controller.
        pager = controller.get();
        UserActions.waitFor(() -> page(pager.viewPager.getCurrentItem()) != null);
        for (int i = 0; i < pager.pagerAdapter.getCount(); i++) {
            View page = page(i);
            // A position with no live fragment is skipped instead of waited on.
            if (page != null) {
                UserActions.waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
            }
        }
    }

    private View page(int position) {
        // An absent entry, a collected fragment, or a fragment without a view all give null.
        WeakReference<Fragment> ref = pager.pagerAdapter.fragmentRefs.get(position);
        Fragment fragment = ref == null ? null : ref.get();
        return fragment == null ? null : fragment.getView();
    }

    private String text(int position, int viewId) {
        return ((TextView) page(position).findViewById(viewId)).getText().toString();
    }

    private boolean captionsShown(int position) {
        View title = page(position).findViewById(R.id.title);
        // Title and caption must always share one visibility; a mismatch fails here before the
        // answer is returned.
        assertEquals(title.getVisibility(), page(position).findViewById(R.id.caption).getVisibility());
        return title.getVisibility() == View.VISIBLE;
    }

    private void pickOption(int itemId) {
        Toolbar toolbar = (Toolbar) pager.findViewById(R.id.toolbar);
        // The item is run through the toolbar's own menu, and assertTrue checks that it was
        // handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("Green Circle", text(1, R.id.title));
        assertEquals("A green circle on grey.", text(1, R.id.caption));
        // The full photo is decoded at 1080 wide, unlike the 180-wide grid thumbnails.
        assertEquals(1080, ((ImageView) page(1).findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());

        pager.viewPager.setCurrentItem(2);
        // settle waits for page 2's photo and for any new neighbour made by the move.
        settle();
        assertEquals("Blue Triangle", text(2, R.id.title));
        // Up leads from the pager back to the grid.
        assertTrue(pager.getSupportParentActivityIntent().getComponent().getClassName().endsWith(".Gallery218040"));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
        pickOption(R.id.captions);
        assertFalse(captionsShown(0));
        assertFalse(captionsShown(1));
        // All three pages are live around position 1, and each must be hidden, not only the one on
        // screen.
        assertFalse(captionsShown(2));
        // Only the page on screen fades.
        assertNotNull(page(1).findViewById(R.id.title).getAnimation());
        assertNull(page(0).findViewById(R.id.title).getAnimation());

        // The hidden state must come back from the saved state, with the current item still at 1.
        controller.recreate();
        settle();
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertFalse(captionsShown(1));

        pickOption(R.id.captions);
        assertTrue(captionsShown(1));
        // Toggling again shows the captions, both on screen and on the neighbouring page.
        assertTrue(captionsShown(2));
    }

    @Test
    public void setsTheWallpaperAfterTheRationaleAndFromALongPress() throws Exception {
        // With the rationale flag set, a dialog must explain the request before any permission is
        // asked for.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        pickOption(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is requested while the dialog is still open.
        assertNull(shadowOf(pager).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserActions.waitFor(() -> shadowOf(pager).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // This drops the recorded permission-request intent, so that the next started activity
        // read is the chooser.
        shadowOf(pager).getNextStartedActivity();

        shadowOf(app).grantPermissions(WRITE);
        // The grant is delivered by hand with the request's own code and permissions.
        pager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = UserActions.chooserTarget(pager);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertArrayEquals(UserActions.asset(pager, "photo_2.jpg"), UserActions.bytes(new FileInputStream(UserActions.exported("wallpaper.jpg"))));

        // With no activity for the chooser, the system's wallpaper picker opens instead.
        shadowOf(app).checkActivities(true);
        // Activity checks block the chooser, and this handler makes
        // WallpaperSupport.hasChooserFallback true, so the system picker is opened instead.
        UserActions.installHandler(new Intent(Intent.ACTION_SET_WALLPAPER));
        UserActions.longPressAndPick(pager, page(1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
        // The photo is still exported first, under the next free name, since wallpaper.jpg exists.
        assertTrue(UserActions.exported("wallpaper1.jpg").exists());
    }

    @Test
    public void sharesACopyThroughTheFileProvider() throws Exception {
        pickOption(R.id.share);
        Intent send = UserActions.chooserTarget(pager);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing from the pager goes through the ".provider" authority, not the asset provider
        // the grid uses.
        assertEquals("com.mivorio.dev862523.app1035491.provider", uri.getAuthority());
        // The receiver gets read access to the URI only through this grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(UserActions.asset(pager, "photo_2.jpg"), UserActions.bytes(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void offersNoWallpaperWhereTheDeviceHasNone() throws Exception {
        // With support off, isWallpaperUnsupported is true on API 23 and above.
        WallpaperManagerShadow.supported = false;
        // The menu is built when the activity is created, so a re-creation is needed for the
        // change to show.
        controller.recreate();
        settle();
        Toolbar toolbar = (Toolbar) pager.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
        // Only the wallpaper item goes; the captions item stays.
        assertNotNull(toolbar.getMenu().findItem(R.id.captions));
    }
}
