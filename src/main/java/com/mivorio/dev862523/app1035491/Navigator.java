/*
 * One place through which screens start other activities.
 */
package com.mivorio.dev862523.app1035491;

import android.app.Activity;
import android.content.Intent;

public class Navigator {

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
