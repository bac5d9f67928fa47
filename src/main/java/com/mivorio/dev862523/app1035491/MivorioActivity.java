/*
 * Base activity that fixes the order in which a screen is built. It applies the detail style
 * first, then runs the platform onCreate, then the subclass's content view, and then the toolbar.
 * The Up arrow depends on isParentReachable. Subclasses answer the abstract questions about
 * themselves.
 */
package com.mivorio.dev862523.app1035491;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The base of every screen: the detail style, the content view and the toolbar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate so that it is already part of the theme when
        // AppCompat builds the window and the layout inflates.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // This must come before findViewById below, because the toolbar lives in the layout the
        // subclass sets here.
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // A layout without R.id.toolbar keeps the default action bar even when
            // isToolbarEnabled is true.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null && isParentReachable()) {
                    // AppCompat takes Up to the parent that the manifest names.
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        // The support action bar, made from the toolbar, shows the activity's title.
        setTitle(titleResId);
    }

    /**
     * Subclasses override this to pick another detail style; it is read only when isDetailActivity
     * is true.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called by the ad service once it is ready to load a banner.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public static class NavigationHelper {

        /**
         * With the "material" style, a screen reaches its parent when its class name starts with
         * one of the parent class names, as "Gallery218040_Content" starts with "Gallery218040".
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            // Any other style, or an empty parent array, gives false.
            if ("material".equals(style)) {
                String className = activity.getClass().getName();
                for (String parentClassName : activity.getParentClassNamesArray()) {
                    if (className.startsWith(parentClassName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
