/*
 * Replaces WallpaperManager methods for every instance. Its state is static and shared across
 * instances, so a test can set supported before the app checks it and read wallpaper afterwards.
 * reset() restores both fields so nothing carries into the next test.
 */
package com.mivorio.dev862523.app1035491;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so that
 * WallpaperManager cannot load under it; robolectric.properties puts this one in its place. It
 * keeps the bytes of the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * A test sets this to false to act as a device without wallpaper support.
     */
    static boolean supported = true;
    static byte[] wallpaper;

    @Implementation
    protected boolean isWallpaperSupported() {
        return supported;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads the stream to its end and ignores the crop hint, the backup flag and the which
        // target.
        for (int n; (n = data.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        wallpaper = bytes.toByteArray();
        // Always returns id 1, whatever was written.
        return 1;
    }

    /**
     * Robolectric calls this between tests, clearing the static fields.
     */
    @Resetter
    public static void reset() {
        supported = true;
        wallpaper = null;
    }
}
