/*
 * Helpers for the wallpaper path that bypasses the "Set as" chooser. prefersChooser always answers
 * false. The system picker is offered only when some activity handles ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev862523.app1035491;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set when the "Set as" chooser is not the way.
 */
public class WallpaperSupport {

    /**
     * Whether releases before API 9 use the "Set as" chooser too, instead of WallpaperManager.
     */
    public static boolean prefersChooser() {
        return false;
    }

    /**
     * Whether the system's wallpaper picker can be opened when no activity takes the chooser.
     */
    public static boolean hasChooserFallback() {
        // The lookup uses MivorioApplication's context, so it needs the application to have been
        // created.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void showChooserFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
