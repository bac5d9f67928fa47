/*
 * Each page stores its path, title, caption and caption flag in the fragment's arguments. Only the
 * CaptionStore rides in a plain field, which is lost when the pager re-creates the page.
 * onCreateView tags the photo with its path and shows a cache hit at once; otherwise it leaves the
 * drawable to an ImageLoadCallback. setCaptionsVisible writes the flag back into the arguments so
 * that a re-created page starts in the last state.
 */
package com.mivorio.dev862523.app1035491;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PHOTO_PATH = "photo_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private CaptionStore captionStore;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption, boolean captionsVisible, CaptionStore captionStore) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        // A page that the pager re-creates after rotation has no store handed to it.
        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getActivity());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String photoPath = args.getString(PHOTO_PATH);
        // The tag is set before the load starts so that a callback arriving later matches this
        // path.
        photo.setTag(photoPath);
        BitmapDrawable drawable = captionStore.loadDrawable(photoPath, new ImageLoadCallback(photo, photoPath));
        if (drawable != null) {
            // On a hit no callback was registered. Clearing the tag also makes any earlier pending
            // load for this view drop its result.
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long-press on the photo opens the activity's context menu.
        registerForContextMenu(photo);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Fading is off here, so a page that is just being built appears already in its stored
        // state.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when fadeAllowed. A page without its
     * views yet keeps the state for when they are made.
     */
    public void setCaptionsVisible(boolean visible, boolean fadeAllowed) {
        // The flag goes into the arguments first, so it is kept even when the views do not exist
        // yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (titleView == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (View view : new View[] {titleView, captionView}) {
            // A view that is already in the target state is not animated, so repeated calls with
            // the same value do nothing visible.
            if (fadeAllowed && view.getVisibility() != visibility) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // The fade lasts the platform's short animation time.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                view.startAnimation(fade);
            }
            // INVISIBLE, not GONE, keeps the space of the title and caption, so the photo does not
            // move when they are hidden.
            view.setVisibility(visibility);
        }
    }
}
