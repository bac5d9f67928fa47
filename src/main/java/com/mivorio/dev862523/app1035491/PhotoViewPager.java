/*
 * A ViewPager that adds one public field. Both constructors only pass through, and the
 * AttributeSet form lets layouts inflate it.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the pager's activity when a page is selected.
     */
    public Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
