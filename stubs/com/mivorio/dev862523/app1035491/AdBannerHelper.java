/*
 * Ad stand-in: the ad service is not part of this project. The screens call it to fill their ad
 * area; it shows no ad and leaves the area empty.
 */
package com.mivorio.dev862523.app1035491;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBannerHelper {

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }
}
