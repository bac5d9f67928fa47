/*
 * Static helpers that tests call on an activity already started under Robolectric. They act on
 * shared Robolectric state: the main looper, the started-intent record and the package manager, so
 * their effects last for the rest of the test. A typical flow waits for images, picks a context
 * menu entry and then inspects the chooser intent or the files and wallpaper it produced.
 */
package com.mivorio.dev862523.app1035491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: wait for the screen, long-press and pick a menu entry.
 */
final class UserActions {
    /**
     * The trailing slash matters because asset() appends bare file names to it.
     */
    static final String FOLDER = "Gallery218040/gallery_1035491_862523_218040/";

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; idling runs the results that worker
        // threads posted back to the main thread.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final check turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void longPressAndPick(Activity activity, View view, int titleResId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The view fills the menu through its own context menu callbacks, giving the entries a
        // real long press would show without touch events.
        view.createContextMenu(menu);
        String title = activity.getString(titleResId);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles are CharSequences that may carry spans, so characters are compared instead of
            // using equals.
            if (title.contentEquals(item.getTitle())) {
                // With FEATURE_CONTEXT_MENU the activity routes the item to onContextItemSelected.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        throw new AssertionError("no context menu entry " + title);
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chooserTarget(Activity activity) {
        // If no activity was started this is null and getAction throws.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Installs an app whose activity takes the intent. */
    static void installHandler(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "org.example.handler";
        handler.activityInfo.name = "org.example.handler.Open";
        // Registers a fake handler so that queries for this intent resolve to it; no real app is
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** A photo that "set as wallpaper" copied into Pictures/Joker Wallpapers. */
    static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Joker Wallpapers/" + name);
    }

    static byte[] bytes(InputStream in) throws IOException {
        // The stream is closed here even though the caller opened it.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(Activity activity, String name) throws IOException {
        // Names are relative to FOLDER inside the assets.
        return bytes(activity.getAssets().open(FOLDER + name));
    }
}
