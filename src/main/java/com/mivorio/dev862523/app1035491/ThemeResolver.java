/*
 * Reads the colorPrimary attribute from a context's theme, following references, and returns its
 * raw data as a color int.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.util.TypedValue;

public class ThemeResolver {

    /**
     * Returns the colorPrimary of the context's theme.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
