/*
 * A process-wide cache of decoded photos, bounded by bytes, shared by every caller through
 * getInstance. loadDrawable answers a hit at once. On a miss it starts a Glide load, returns null,
 * and later stores the drawable and hands it to the ImageLoadCallback, which applies it only if
 * the view still waits for that path.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's drawable cache, keyed by asset path. Photos that are not cached yet are decoded by
 * Glide and handed to the caller's callback on the main thread.
 */
public class CaptionStore {
    /**
     * Created on first use inside the class lock, then reused by every caller for the rest of the
     * process.
     */
    private static CaptionStore instance;

    private final Context context;
    /**
     * The budget is an eighth of the heap in bytes, and sizeOf charges each entry its bitmap
     * bytes. For example, a 256 MB heap gives 32 MB, and a 1080×1080 ARGB_8888 photo costs
     * 1080·1080·4 = 4,665,600 bytes, so about seven such photos fit before the least recently used
     * is evicted.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private CaptionStore(Context context) {
        // The application context keeps the long-lived singleton from holding on to whichever
        // activity asked first.
        this.context = context.getApplicationContext();
    }

    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null when it still has to be loaded; the callback then
     * receives it.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the callback runs, so a view that asks
                        // again gets a hit instead of a second load.
                        drawables.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
        return null;
    }
}
