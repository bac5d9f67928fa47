/*
 * Bridges an asynchronous CaptionStore load to one ImageView. The view's tag holds the asset path
 * it currently waits for, and a result for any other path is dropped.
 */
package com.mivorio.dev862523.app1035491;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable on its view, unless the view has been recycled for another photo.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag names the photo that the view waits for now.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // The tag is cleared once the photo is shown, so any later delivery for the same view
            // is ignored until a new path is tagged.
            imageView.setTag(null);
        }
    }
}
